package com.mivotro.vbroker.orb;

/**
 * Buffer manager for streams whose ORB has no manager of its own (the singleton ORB). Chunks are
 * not cached: each stream gets fresh arrays and gives them to the garbage collector.
 */
final class SingletonBufferManager implements BufferManagerInterface {
    private static final int CHUNK_SIZE = 256;
    private static final SingletonBufferManager _instance = new SingletonBufferManager();

    static SingletonBufferManager instance() {
        return _instance;
    }

    private SingletonBufferManager() {
    }

    public CDRBufferChunk getChunk() {
        CDRBufferChunk chunk = new CDRBufferChunk(CHUNK_SIZE);
        // The chunk is tagged with this manager. collect() ignores whatever comes back, so
        // returned chunks are left to the garbage collector.
        chunk._bufferManager = this;
        return chunk;
    }

    public CDRBufferChunk getChunk(byte[] buffer) {
        // Wraps the caller's array at whatever size it has. CHUNK_SIZE does not apply to it.
        return new PreallocatedBufferChunk(buffer);
    }

    public void collect(CDRBufferChunk buffer) {
    }

    public int defaultBufferSize() {
        return CHUNK_SIZE;
    }
}
