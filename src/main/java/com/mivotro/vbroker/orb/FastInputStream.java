package com.mivotro.vbroker.orb;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

/**
 * Reads what FastOutputStream writes: CDR aligned from the start of the buffer, in the byte
 * order given (the first octet of an object key).
 */
final class FastInputStream {
    private final byte[] _buf;
    private int _pos;
    private final boolean _littleEndian;

    FastInputStream(byte[] buf, int pos, boolean littleEndian) {
        _buf = buf;
        _pos = pos;
        _littleEndian = littleEndian;
    }

    private void need(int n) {
        // The negative test catches a bad length read from the key, so a malformed key fails as
        // MARSHAL and not as an array index error.
        if (n < 0 || _pos + n > _buf.length)
            throw new MARSHAL("Object key too short");
    }

    private void align(int n) {
        // Padding up to the next multiple of n, counted from the start of the buffer: at position
        // 5, n = 4 adds 3. It may step past the end; the following need() reports that.
        _pos += (n - (_pos % n)) % n;
    }

    int position() {
        return _pos;
    }

    byte read_octet() {
        need(1);
        return _buf[_pos++];
    }

    int read_long() {
        align(4);
        need(4);
        int b0 = _buf[_pos++] & 0xff;
        int b1 = _buf[_pos++] & 0xff;
        int b2 = _buf[_pos++] & 0xff;
        int b3 = _buf[_pos++] & 0xff;
        if (_littleEndian)
            return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }

    void read_octet_array(byte[] value, int offset, int length) {
        need(length);
        System.arraycopy(_buf, _pos, value, offset, length);
        _pos += length;
    }

    String read_string() {
        int length = read_long();
        need(length);
        // The length counts the NUL, so an empty string has length 1. A length of 0 or a missing
        // NUL is rejected.
        if (length < 1 || _buf[_pos + length - 1] != 0)
            throw new MARSHAL("Bad string in object key");
        String s;
        try {
            // Drops the NUL, then skips the full length including it.
            s = new String(_buf, _pos, length - 1, "ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            throw new INTERNAL(e.toString());
        }
        _pos += length;
        return s;
    }
}
