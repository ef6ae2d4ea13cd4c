package com.mivotro.vbroker.util;

/**
 * A hash map from objects (compared with equals()) to int values, without synchronization.
 * get() returns Integer.MIN_VALUE for a missing key, so that value cannot be stored.
 */
public class UnGuardedHashtableOfInts {

    static final class Entry {
        int _hash;
        Object _key;
        int _value;
        Entry _next;

        Entry(int hash, Object key, int value, Entry next) {
            _hash = hash;
            _key = key;
            _value = value;
            _next = next;
        }
    }

    private Entry[] _table;
    private int _count = 0;
    private int _threshold;

    public UnGuardedHashtableOfInts() {
        this(11);
    }

    public UnGuardedHashtableOfInts(int initialCapacity) {
        if (initialCapacity < 1)
            initialCapacity = 1;
        _table = new Entry[initialCapacity];
        // The threshold is three quarters of the capacity. 11 gives 8, so the ninth new key grows
        // the table to 23.
        _threshold = (initialCapacity * 3) / 4;
    }

    private final int index(int hash, int length) {
        return (hash & 0x7FFFFFFF) % length;
    }

    public int get(Object key) {
        // A null key throws NullPointerException.
        int hash = key.hashCode();
        for (Entry e = _table[index(hash, _table.length)]; e != null; e = e._next) {
            if (e._hash == hash && e._key.equals(key))
                return e._value;
        }
        return Integer.MIN_VALUE;
    }

    public void put(Object key, int value) {
        int hash = key.hashCode();
        int i = index(hash, _table.length);
        for (Entry e = _table[i]; e != null; e = e._next) {
            if (e._hash == hash && e._key.equals(key)) {
                e._value = value;
                return;
            }
        }
        // Only a new key grows the table. Updating a value never does.
        if (_count >= _threshold) {
            rehash();
            i = index(hash, _table.length);
        }
        _table[i] = new Entry(hash, key, value, _table[i]);
        _count++;
    }

    /**
     * Returns the value removed, or Integer.MIN_VALUE when the key was not there.
     */
    public int remove(Object key) {
        int hash = key.hashCode();
        int i = index(hash, _table.length);
        for (Entry e = _table[i], prev = null; e != null; prev = e, e = e._next) {
            if (e._hash == hash && e._key.equals(key)) {
                if (prev != null)
                    prev._next = e._next;
                else
                    _table[i] = e._next;
                _count--;
                return e._value;
            }
        }
        return Integer.MIN_VALUE;
    }

    public void clear() {
        for (int i = _table.length; i-- > 0;)
            _table[i] = null;
        _count = 0;
    }

    private void rehash() {
        // The length grows to 2n+1, and every entry is placed by its stored hash without calling
        // hashCode again.
        Entry[] newTable = new Entry[_table.length * 2 + 1];
        for (int i = _table.length; i-- > 0;) {
            for (Entry old = _table[i]; old != null; old = old._next) {
                int j = index(old._hash, newTable.length);
                newTable[j] = new Entry(old._hash, old._key, old._value, newTable[j]);
            }
        }
        _table = newTable;
        _threshold = (newTable.length * 3) / 4;
    }
}
