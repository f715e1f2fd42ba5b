/*
 * Implements an insertion-ordered map by scanning parallel arrays one entry at a time. get, put
 * and remove find an entry's index through the lazily created collections helper, then read,
 * overwrite or shift the interleaved array directly. The entrySet, keySet and values views come
 * from that same helper. Entries keep their order; removal closes the gap instead of reordering.
 */
package com.telbenex.apk.util;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * A Map that keeps keys and values interleaved in one array, in insertion order: entry i has its
 * key in slot 2i and its value in slot 2i+1, and hashes[i] is the key's hash code.
 */
public class ArrayStore extends AbstractMap {

    /**
     * Capacity is counted in entries, and array is always twice as long as hashes. Only the first
     * size entries, which is 2*size slots of array, hold live data.
     */
    int[] hashes = new int[0];
    Object[] array = new Object[0];
    int size;

    private MapCollections collections;

    /**
     * Checks the stored hash before calling equals, so most keys that don't match are passed over
     * without an equals call. key must be non-null.
     */
    int indexOf(Object key, int hash) {
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && key.equals(array[i << 1])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null key is matched by testing its key slot alone, since its stored hash is 0, the same as
     * any key whose hashCode is 0.
     */
    int indexOfNull() {
        for (int i = 0; i < size; i++) {
            if (array[i << 1] == null) {
                return i;
            }
        }
        return -1;
    }

    int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(value, array[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Created on the first call and then reused, so every lookup and every view goes through one
     * helper.
     */
    private MapCollections getCollections() {
        if (collections == null) {
            collections = new ArrayMapCollections(this);
        }
        return collections;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return getCollections().colIndexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = getCollections().colIndexOfKey(key);
        return index >= 0 ? array[(index << 1) + 1] : null;
    }

    @Override
    public Object put(Object key, Object value) {
        int index = getCollections().colIndexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        // Grows only when full: capacity 0 becomes 4 and then doubles. The fifth put therefore
        // grows hashes to 8 entries and array to 16 slots.
        if (size == hashes.length) {
            int capacity = size == 0 ? 4 : size * 2;
            hashes = Arrays.copyOf(hashes, capacity);
            array = Arrays.copyOf(array, capacity << 1);
        }
        // A null key is stored with hash 0.
        hashes[size] = key == null ? 0 : key.hashCode();
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    Object setValueAt(int index, Object value) {
        Object old = array[(index << 1) + 1];
        array[(index << 1) + 1] = value;
        return old;
    }

    @Override
    public Object remove(Object key) {
        int index = getCollections().colIndexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Shifts every later entry down one place to keep insertion order, then nulls the two freed
     * slots at the old end so the map no longer refers to those objects. For size 3 and index 1,
     * entry 2 moves to index 1 and slots 4 and 5 are cleared.
     */
    Object removeAt(int index) {
        Object old = array[(index << 1) + 1];
        System.arraycopy(hashes, index + 1, hashes, index, size - index - 1);
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    @Override
    public void clear() {
        // Only array is cleared. The old values left in hashes are never read, because every scan
        // stops at size.
        Arrays.fill(array, null);
        size = 0;
    }

    @Override
    public Set entrySet() {
        return getCollections().getEntrySet();
    }

    @Override
    public Set keySet() {
        return getCollections().getKeySet();
    }

    @Override
    public Collection values() {
        return getCollections().getValues();
    }
}
