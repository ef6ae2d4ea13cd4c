package com.mivotro.vbroker.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A hash map from int keys to objects, without synchronization. get() returns null for a missing
 * key. Enumerations walk the table as it is, so an entry may be removed while one goes on.
 */
public class UnGuardedIntMap {

    static final class Entry {
        int _key;
        Object _value;
        Entry _next;

        Entry(int key, Object value, Entry next) {
            _key = key;
            _value = value;
            _next = next;
        }
    }

    private Entry[] _table;
    private int _count = 0;
    private int _threshold;

    public UnGuardedIntMap() {
        this(11);
    }

    public UnGuardedIntMap(int initialCapacity) {
        if (initialCapacity < 1)
            initialCapacity = 1;
        _table = new Entry[initialCapacity];
        _threshold = (initialCapacity * 3) / 4;
    }

    private final int index(int key, int length) {
        // The key itself is the hash. Masking the sign bit keeps negative keys in range: key -1
        // gives bucket 1 of 11, and keys 0 to 10 fill one bucket each.
        return (key & 0x7FFFFFFF) % length;
    }

    public int size() {
        return _count;
    }

    public boolean isEmpty() {
        return _count == 0;
    }

    /**
     * A stored null is returned the same way as a missing key. containsKey tells them apart.
     */
    public Object get(int key) {
        for (Entry e = _table[index(key, _table.length)]; e != null; e = e._next) {
            if (e._key == key)
                return e._value;
        }
        return null;
    }

    public boolean containsKey(int key) {
        for (Entry e = _table[index(key, _table.length)]; e != null; e = e._next) {
            if (e._key == key)
                return true;
        }
        return false;
    }

    public Object put(int key, Object value) {
        int i = index(key, _table.length);
        for (Entry e = _table[i]; e != null; e = e._next) {
            if (e._key == key) {
                Object old = e._value;
                e._value = value;
                return old;
            }
        }
        // Only a new key grows the table, to 2n+1 buckets, once the count reaches three quarters
        // of the length.
        if (_count >= _threshold) {
            rehash();
            i = index(key, _table.length);
        }
        _table[i] = new Entry(key, value, _table[i]);
        _count++;
        return null;
    }

    public Object remove(int key) {
        int i = index(key, _table.length);
        for (Entry e = _table[i], prev = null; e != null; prev = e, e = e._next) {
            if (e._key == key) {
                if (prev != null)
                    prev._next = e._next;
                else
                    _table[i] = e._next;
                _count--;
                return e._value;
            }
        }
        return null;
    }

    public void clear() {
        for (int i = _table.length; i-- > 0;)
            _table[i] = null;
        _count = 0;
    }

    private void rehash() {
        Entry[] newTable = new Entry[_table.length * 2 + 1];
        for (int i = _table.length; i-- > 0;) {
            for (Entry old = _table[i]; old != null; old = old._next) {
                int j = index(old._key, newTable.length);
                // New entries are built rather than relinked, so an enumeration made earlier still
                // walks the old, unchanged chains.
                newTable[j] = new Entry(old._key, old._value, newTable[j]);
            }
        }
        _table = newTable;
        _threshold = (newTable.length * 3) / 4;
    }

    /**
     * Stores the values into the array, which must have room for size() of them.
     */
    public void copyInto(Object[] array) {
        int k = 0;
        // Values come in bucket order from the last bucket down, as elements() gives them. An
        // array that is too small throws ArrayIndexOutOfBoundsException with part of it filled.
        for (int i = _table.length; i-- > 0;) {
            for (Entry e = _table[i]; e != null; e = e._next)
                array[k++] = e._value;
        }
    }

    /**
     * Enumerates the values.
     */
    public Enumeration elements() {
        final Entry[] tab = _table;
        return new Enumeration() {
            private int _index = tab.length;
            private Entry _entry = null;

            public boolean hasMoreElements() {
                while (_entry == null && _index > 0)
                    _entry = tab[--_index];
                return _entry != null;
            }

            public Object nextElement() {
                if (!hasMoreElements())
                    throw new NoSuchElementException("UnGuardedIntMap Enumerator");
                Entry e = _entry;
                // Moving on before returning lets the caller remove the returned key without
                // breaking the walk.
                _entry = e._next;
                return e._value;
            }
        };
    }
}
