/*
 * Supplies the standard Map views for a map that stores entries by position, built on abstract
 * col… hooks that a subclass implements. A single ArrayIterator class serves all three views and
 * picks entries, keys or values by its offset. It rereads the size on every step, so changes made
 * through the views show at once. Each getter builds a new view, and views keep no state apart
 * from their iterators.
 */
package com.telbenex.apk.util;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The entrySet, keySet and values views of an index-based map; each view reads and changes the
 * map through the col… methods.
 */
abstract class MapCollections {

    protected abstract int colGetSize();

    /** offset 0 is the key of entry index, 1 its value */
    protected abstract Object colGetEntry(int index, int offset);

    protected abstract int colIndexOfKey(Object key);

    protected abstract int colIndexOfValue(Object value);

    protected abstract Map colGetMap();

    protected abstract void colPut(Object key, Object value);

    protected abstract Object colSetValue(int index, Object value);

    protected abstract void colRemoveAt(int index);

    protected abstract void colClear();

    Set getEntrySet() {
        return new EntrySet();
    }

    Set getKeySet() {
        return new KeySet();
    }

    Collection getValues() {
        return new ValuesCollection();
    }

    /** offset -1 gives entries, 0 keys, 1 values */
    final class ArrayIterator implements Iterator {
        final int offset;
        /**
         * index is the next position to return. canRemove allows exactly one remove after each
         * next.
         */
        int index;
        boolean canRemove;

        ArrayIterator(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean hasNext() {
            return index < colGetSize();
        }

        @Override
        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            // The position is captured so that the returned entry's setValue writes back to the
            // same index later.
            final int current = index++;
            if (offset >= 0) {
                return colGetEntry(current, offset);
            }
            // The entry holds the key and value as they were when next ran. setValue updates both
            // that copy and the map, and returns the map's previous value.
            return new AbstractMap.SimpleEntry(colGetEntry(current, 0), colGetEntry(current, 1)) {
                @Override
                public Object setValue(Object value) {
                    super.setValue(value);
                    return colSetValue(current, value);
                }
            };
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Steps index back before removing, because the removal shifts every later entry down
            // by one; without this step the entry that moves into the slot would be skipped.
            // Example: after entry 2 is returned, index is 3; remove sets it to 2, which now holds
            // the old entry 3.
            colRemoveAt(--index);
            // Clearing the flag makes a second remove without a new next throw
            // IllegalStateException, as Iterator requires.
            canRemove = false;
        }
    }

    final class EntrySet extends AbstractSet {
        @Override
        public Iterator iterator() {
            return new ArrayIterator(-1);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean add(Object object) {
            // Any object that is not a Map.Entry throws ClassCastException here.
            Map.Entry entry = (Map.Entry) object;
            int before = colGetSize();
            colPut(entry.getKey(), entry.getValue());
            // True only when a new key was added. For an existing key the value is replaced, but
            // the result is false because the size did not change.
            return colGetSize() != before;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    final class KeySet extends AbstractSet {
        @Override
        public Iterator iterator() {
            return new ArrayIterator(0);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean contains(Object key) {
            return colIndexOfKey(key) >= 0;
        }

        @Override
        public boolean remove(Object key) {
            int index = colIndexOfKey(key);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    /**
     * remove is not overridden, so AbstractCollection finds the value by iterating and deletes it
     * through ArrayIterator.remove.
     */
    final class ValuesCollection extends AbstractCollection {
        @Override
        public Iterator iterator() {
            return new ArrayIterator(1);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean contains(Object value) {
            return colIndexOfValue(value) >= 0;
        }

        @Override
        public void clear() {
            colClear();
        }
    }
}
