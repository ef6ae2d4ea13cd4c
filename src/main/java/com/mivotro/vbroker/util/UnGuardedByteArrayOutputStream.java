package com.mivotro.vbroker.util;

import java.io.OutputStream;

/**
 * A ByteArrayOutputStream without synchronization.
 */
public class UnGuardedByteArrayOutputStream extends OutputStream {

    protected byte[] _buf;
    protected int _count = 0;

    public UnGuardedByteArrayOutputStream() {
        _buf = new byte[32];
    }

    private final void ensureCapacity(int needed) {
        if (needed > _buf.length) {
            // The buffer doubles, or grows straight to the size needed: 32 bytes needing 100
            // become 100.
            byte[] bigger = new byte[Math.max(needed, _buf.length * 2)];
            System.arraycopy(_buf, 0, bigger, 0, _count);
            _buf = bigger;
        }
    }

    public void write(int b) {
        ensureCapacity(_count + 1);
        _buf[_count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) {
        ensureCapacity(_count + len);
        System.arraycopy(b, off, _buf, _count, len);
        // _count moves only after the copy, so a bad off or len throws and leaves the written
        // bytes unchanged.
        _count += len;
    }

    /**
     * A copy of the bytes written so far.
     */
    public byte[] toByteArray() {
        byte[] copy = new byte[_count];
        System.arraycopy(_buf, 0, copy, 0, _count);
        return copy;
    }
}
