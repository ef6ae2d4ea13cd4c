package com.mivotro.vbroker.orb;

/**
 * Source and sink of stream buffer chunks.
 */
public interface BufferManagerInterface {
    /**
     * Hands out a chunk of defaultBufferSize() bytes.
     */
    public CDRBufferChunk getChunk();

    public CDRBufferChunk getChunk(byte[] buffer);

    /**
     * Returns a chunk to this manager once no stream uses it.
     */
    public void collect(CDRBufferChunk buffer);

    public int defaultBufferSize();
}
