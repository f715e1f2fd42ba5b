/*
 * Adapts an ArrayStore to the col* hooks of MapCollections, so each hook reads or changes the
 * store itself, and colGetMap hands back that same store.
 */
package com.telbenex.apk.util;

import java.util.Map;

class ArrayMapCollections extends MapCollections {
    final ArrayStore store;

    ArrayMapCollections(final ArrayStore store) {
        this.store = store;
    }

    @Override
    protected int colGetSize() {
        return this.store.size;
    }

    @Override
    protected Object colGetEntry(final int index, final int offset) {
        // Keys and values sit interleaved in one array: entry index i occupies slots 2i and 2i+1,
        // so index 3 with offset 1 reads slot 7.
        return this.store.array[(index << 1) + offset];
    }

    @Override
    protected int colIndexOfKey(final Object key) {
        // A null key goes to indexOfNull because hashCode cannot be called on null; other keys are
        // looked up together with their hash.
        return key == null ? this.store.indexOfNull() : this.store.indexOf(key, key.hashCode());
    }

    @Override
    protected int colIndexOfValue(final Object value) {
        return this.store.indexOfValue(value);
    }

    @Override
    protected Map colGetMap() {
        return this.store;
    }

    @Override
    protected void colPut(final Object key, final Object value) {
        this.store.put(key, value);
    }

    @Override
    protected Object colSetValue(final int index, final Object value) {
        return this.store.setValueAt(index, value);
    }

    @Override
    protected void colRemoveAt(final int index) {
        this.store.removeAt(index);
    }

    @Override
    protected void colClear() {
        this.store.clear();
    }
}
