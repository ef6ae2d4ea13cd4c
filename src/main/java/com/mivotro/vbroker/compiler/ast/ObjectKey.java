package com.mivotro.vbroker.compiler.ast;

/**
 * The object id of a node: compared by its bytes, so it can key the repository's object table.
 */
public final class ObjectKey {

    private final byte[] _bytes;

    public ObjectKey(byte[] bytes) {
        // The array is kept without a copy; changing it later changes equality and the hash.
        _bytes = bytes;
    }

    /** A key made from a repository-wide counter. */
    static ObjectKey make(long counter) {
        // Big-endian: counter 258 gives the bytes 00 00 00 00 00 00 01 02.
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--, counter >>>= 8)
            b[i] = (byte) counter;
        return new ObjectKey(b);
    }

    public byte[] getBytes() {
        return _bytes;
    }

    public boolean equals(Object o) {
        return o instanceof ObjectKey && java.util.Arrays.equals(_bytes, ((ObjectKey) o)._bytes);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(_bytes);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _bytes.length; i++)
            sb.append(Integer.toHexString((_bytes[i] >> 4) & 0xf)).append(Integer.toHexString(_bytes[i] & 0xf));
        return sb.toString();
    }
}
