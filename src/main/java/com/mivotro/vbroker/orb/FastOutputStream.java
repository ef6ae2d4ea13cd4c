package com.mivotro.vbroker.orb;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.INTERNAL;

/**
 * A small CDR writer for object keys: big-endian, aligned from the start of the buffer, growing
 * as needed. It needs no ORB, so keys can be built and parsed anywhere.
 */
final class FastOutputStream {
    private byte[] _buf = new byte[64];
    private int _pos;

    private void reserve(int n) {
        if (_pos + n > _buf.length) {
            // At least doubles, so many small writes cost amortized constant time; a single large
            // write gets exactly the room it needs.
            byte[] b = new byte[Math.max(_buf.length * 2, _pos + n)];
            System.arraycopy(_buf, 0, b, 0, _pos);
            _buf = b;
        }
    }

    private void align(int n) {
        // Padding counts from the start of the key, so readers find the same offsets. After the
        // header and kind octet (position 4) a long needs no padding.
        int pad = (n - (_pos % n)) % n;
        reserve(pad);
        _pos += pad;
    }

    void write_octet(byte value) {
        reserve(1);
        _buf[_pos++] = value;
    }

    void write_long(int value) {
        align(4);
        reserve(4);
        _buf[_pos++] = (byte) (value >>> 24);
        _buf[_pos++] = (byte) (value >>> 16);
        _buf[_pos++] = (byte) (value >>> 8);
        _buf[_pos++] = (byte) value;
    }

    void write_octet_array(byte[] value, int offset, int length) {
        reserve(length);
        System.arraycopy(value, offset, _buf, _pos, length);
        _pos += length;
    }

    /**
     * Length including the terminating NUL, then the ISO 8859-1 bytes and the NUL.
     */
    void write_string(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            throw new INTERNAL(e.toString());
        }
        // The length counts the NUL: "ab" is written as 3, 'a', 'b', 0.
        write_long(bytes.length + 1);
        write_octet_array(bytes, 0, bytes.length);
        write_octet((byte) 0);
    }

    byte[] toByteArray() {
        // A trimmed copy; later writes to the stream do not change it.
        byte[] b = new byte[_pos];
        System.arraycopy(_buf, 0, b, 0, _pos);
        return b;
    }
}
