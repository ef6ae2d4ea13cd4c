package com.mivotro.vbroker.orb;

import java.util.Arrays;

/**
 * A byte array usable as a hash table key: equal when the contents are equal.
 */
public final class ByteArray {
    private final byte[] _bytes;
    private final int _hash;

    public ByteArray(byte[] bytes) {
        // The array is kept, not copied: changing it afterwards breaks the cached hash and any
        // table lookup using this key.
        _bytes = bytes;
        _hash = Arrays.hashCode(bytes);
    }

    public byte[] getBytes() {
        return _bytes;
    }

    public int hashCode() {
        return _hash;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ByteArray))
            return false;
        // Compares contents, so two different arrays with the same bytes are equal keys.
        return Arrays.equals(_bytes, ((ByteArray) other)._bytes);
    }

    public String toString() {
        return new OctetSequence(_bytes).toString();
    }
}
