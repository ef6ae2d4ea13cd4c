package com.mivotro.vbroker.util;

import java.util.Enumeration;

/**
 * The synchronized UnGuardedIntMap: every method locks the map, so callers may also lock it to
 * make several calls, or a walk over elements(), one step.
 */
public class IntMap extends UnGuardedIntMap {

    public IntMap() {
        super();
    }

    public IntMap(int initialCapacity) {
        super(initialCapacity);
    }

    public synchronized int size() {
        return super.size();
    }

    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    public synchronized Object get(int key) {
        return super.get(key);
    }

    public synchronized boolean containsKey(int key) {
        return super.containsKey(key);
    }

    public synchronized Object put(int key, Object value) {
        return super.put(key, value);
    }

    public synchronized Object remove(int key) {
        return super.remove(key);
    }

    public synchronized void clear() {
        super.clear();
    }

    /**
     * Filled under the lock, so the array is a consistent snapshot.
     */
    public synchronized void copyInto(Object[] array) {
        super.copyInto(array);
    }

    /**
     * The lock is released on return, so a walk over the enumeration is covered only if the caller
     * holds the map's lock around it.
     */
    public synchronized Enumeration elements() {
        return super.elements();
    }
}
