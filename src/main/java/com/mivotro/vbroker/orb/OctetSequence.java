package com.mivotro.vbroker.orb;

/**
 * An object id inside an object key: its length, then its octets.
 */
public final class OctetSequence {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final byte[] _bytes;

    /**
     * The array is kept, not copied, so any later change to it shows in toBytes() and in write().
     */
    public OctetSequence(byte[] bytes) {
        _bytes = bytes;
    }

    OctetSequence(FastInputStream in) {
        // The length comes from the stream. A negative length makes the array allocation throw
        // before any octet is read.
        int length = in.read_long();
        _bytes = new byte[length];
        in.read_octet_array(_bytes, 0, length);
    }

    void write(FastOutputStream out) {
        out.write_long(_bytes.length);
        out.write_octet_array(_bytes, 0, _bytes.length);
    }

    public byte[] toBytes() {
        return _bytes;
    }

    /**
     * Printable characters as they are, the others as hex pairs after a backslash.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(_bytes.length);
        for (int i = 0; i < _bytes.length; i++) {
            int b = _bytes[i] & 0xff;
            // Backslash is escaped too, so in the output a backslash always starts a hex pair. For
            // example, octet 0x0a prints as \0a.
            if (b >= 0x20 && b < 0x7f && b != '\\') {
                sb.append((char) b);
            } else {
                sb.append('\\').append(HEX[b >> 4]).append(HEX[b & 0xf]);
            }
        }
        return sb.toString();
    }
}
