package com.mivotro.vbroker.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A hash table like java.util.Hashtable, but without any synchronization: callers that share one
 * lock it themselves. Keys are compared with equals(). Enumerations walk the table as it is, so
 * an entry may be removed while its enumeration goes on.
 */
public class UnGuardedHashtable extends Dictionary implements Cloneable {

    /**
     * One key/value pair, as entries() hands them out.
     */
    public static final class HashtableEntry {
        int _hash;
        Object _key;
        Object _value;
        HashtableEntry _next;

        HashtableEntry(int hash, Object key, Object value, HashtableEntry next) {
            _hash = hash;
            _key = key;
            _value = value;
            _next = next;
        }

        public Object key() {
            return _key;
        }

        public Object value() {
            return _value;
        }
    }

    private HashtableEntry[] _table;
    private int _count = 0;
    private int _threshold;

    public UnGuardedHashtable() {
        this(11);
    }

    public UnGuardedHashtable(int initialCapacity) {
        // A capacity below 1 becomes 1, so index never divides by zero. Its threshold (1*3)/4 is
        // 0, so the first put grows the table to 3.
        if (initialCapacity < 1)
            initialCapacity = 1;
        _table = new HashtableEntry[initialCapacity];
        _threshold = (initialCapacity * 3) / 4;
    }

    public int size() {
        return _count;
    }

    public boolean isEmpty() {
        return _count == 0;
    }

    private final int index(int hash, int length) {
        // Masking the sign bit keeps negative hash codes in range: hash -1 gives 2147483647 % 11 =
        // 1.
        return (hash & 0x7FFFFFFF) % length;
    }

    public Object get(Object key) {
        // A null key throws NullPointerException. Null values may be stored, and get cannot tell
        // them from a missing key.
        int hash = key.hashCode();
        for (HashtableEntry e = _table[index(hash, _table.length)]; e != null; e = e._next) {
            // The stored hash is compared first, which is cheaper than equals.
            if (e._hash == hash && e._key.equals(key))
                return e._value;
        }
        return null;
    }

    public boolean containsKey(Object key) {
        int hash = key.hashCode();
        for (HashtableEntry e = _table[index(hash, _table.length)]; e != null; e = e._next) {
            if (e._hash == hash && e._key.equals(key))
                return true;
        }
        return false;
    }

    /**
     * The same as containsKey: its one caller (IIOP.BiDirListenpointTable) asks whether a key is
     * already stored.
     */
    public boolean contains(Object key) {
        return containsKey(key);
    }

    public Object put(Object key, Object value) {
        int hash = key.hashCode();
        int i = index(hash, _table.length);
        for (HashtableEntry e = _table[i]; e != null; e = e._next) {
            if (e._hash == hash && e._key.equals(key)) {
                Object old = e._value;
                e._value = value;
                return old;
            }
        }
        // Only a new key can grow the table. Replacing a value never does.
        if (_count >= _threshold) {
            rehash();
            // The bucket must be computed again for the new length.
            i = index(hash, _table.length);
        }
        _table[i] = new HashtableEntry(hash, key, value, _table[i]);
        _count++;
        return null;
    }

    /**
     * The removed entry keeps its link to the next one, so an enumeration standing on it goes on.
     */
    public Object remove(Object key) {
        int hash = key.hashCode();
        int i = index(hash, _table.length);
        for (HashtableEntry e = _table[i], prev = null; e != null; prev = e, e = e._next) {
            if (e._hash == hash && e._key.equals(key)) {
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
        HashtableEntry[] oldTable = _table;
        // The length grows to 2n+1, so 11 becomes 23, with threshold (23*3)/4 = 17.
        HashtableEntry[] newTable = new HashtableEntry[oldTable.length * 2 + 1];
        for (int i = oldTable.length; i-- > 0;) {
            for (HashtableEntry old = oldTable[i]; old != null; old = old._next) {
                int j = index(old._hash, newTable.length);
                // New entries are built rather than relinked. An enumeration made earlier still
                // walks the old, unchanged chains and sees no later changes. Chain order is
                // reversed.
                newTable[j] = new HashtableEntry(old._hash, old._key, old._value, newTable[j]);
            }
        }
        _table = newTable;
        _threshold = (newTable.length * 3) / 4;
    }

    /**
     * A copy with its own entries; keys and values themselves are shared.
     */
    public Object clone() {
        try {
            UnGuardedHashtable t = (UnGuardedHashtable) super.clone();
            // The clone gets its own chains. super.clone alone would share them, and puts into one
            // table would show in the other.
            t._table = new HashtableEntry[_table.length];
            for (int i = _table.length; i-- > 0;) {
                for (HashtableEntry e = _table[i]; e != null; e = e._next)
                    t._table[i] = new HashtableEntry(e._hash, e._key, e._value, t._table[i]);
            }
            return t;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }

    public Enumeration keys() {
        return new Enumerator(Enumerator.KEYS);
    }

    public Enumeration elements() {
        return new Enumerator(Enumerator.VALUES);
    }

    /**
     * Enumerates the HashtableEntry objects themselves.
     */
    public Enumeration entries() {
        return new Enumerator(Enumerator.ENTRIES);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        boolean first = true;
        for (Enumeration e = entries(); e.hasMoreElements();) {
            HashtableEntry entry = (HashtableEntry) e.nextElement();
            if (!first)
                sb.append(", ");
            first = false;
            sb.append(entry._key).append('=').append(entry._value);
        }
        return sb.append('}').toString();
    }

    private final class Enumerator implements Enumeration {
        static final int KEYS = 0, VALUES = 1, ENTRIES = 2;

        private final int _kind;
        /**
         * The table is captured once. Buckets are walked from the last one down.
         */
        private final HashtableEntry[] _tab = _table;
        private int _index = _table.length;
        private HashtableEntry _entry = null;

        Enumerator(int kind) {
            _kind = kind;
        }

        public boolean hasMoreElements() {
            while (_entry == null && _index > 0)
                _entry = _tab[--_index];
            return _entry != null;
        }

        public Object nextElement() {
            if (!hasMoreElements())
                throw new NoSuchElementException("UnGuardedHashtable Enumerator");
            HashtableEntry e = _entry;
            // Moving on before returning lets the caller remove the returned entry without
            // breaking the walk.
            _entry = e._next;
            return (_kind == KEYS) ? e._key : (_kind == VALUES) ? e._value : e;
        }
    }
}
