package com.mivotro.vbroker.orb;

/**
 * Buffer manager of the plain CDR streams (encapsulations, Any values), whose chunks are small.
 */
final class CDRBufferManager extends BufferManager {
    /**
     * Chunk size in bytes for these streams, smaller than other managers' chunks.
     */
    private static final int CDR_CHUNK_SIZE = 256;

    CDRBufferManager(ORB orb) {
        super(orb);
    }

    public int defaultBufferSize() {
        return CDR_CHUNK_SIZE;
    }
}
