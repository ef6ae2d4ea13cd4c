package com.mivotro.vbroker.orb;

/**
 * A chunk wrapping an array supplied by the caller. It is never cached: destroy() only drops the
 * array.
 */
public class PreallocatedBufferChunk extends CDRBufferChunk {

    public PreallocatedBufferChunk(byte[] buffer) {
        reset(buffer);
    }

    final void reset(byte[] buffer) {
        data = buffer;
        // The chunk size follows the caller's array, and the whole array counts as filled data.
        CHUNK_SIZE = buffer.length;
        dataStartOffset = 0;
        dataEndOffset = buffer.length;
    }

    void destroy() {
        next = null;
        data = null;
    }
}
