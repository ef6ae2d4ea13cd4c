/*
 * Pools returned CDRBufferChunk objects so getChunk can reuse one instead of allocating. Chunks
 * come back through collect(CDRBufferChunk), which stamps them with the time of the last sweep.
 * The garbage collector's periodic collect(long) then drops entries whose stamp has fallen behind
 * the cache timeout. The cache list is shared state guarded by this object's monitor. A fresh
 * chunk is sized by defaultBufferSize, which throws INTERNAL unless a subclass overrides it.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.SystemUtil;

import java.util.ArrayList;

import org.omg.CORBA.INTERNAL;

public class BufferManager
        implements GarbageCollector.Collectable, BufferManagerInterface {
    private ArrayList _cachedBuffers;
    /**
     * Held in milliseconds, though the accessors use seconds; 0 turns sweeping off, so cached
     * chunks are then kept indefinitely.
     */
    private int _bufferCacheTimeout;
    /**
     * Doubles as the stamp for newly returned chunks, so entries age in whole sweep rounds rather
     * than by their exact return time.
     */
    private long _lastCollectionTime;

    private class Entry {
        CDRBufferChunk _buffer;
        long _timestamp;

        Entry(CDRBufferChunk buffer, long timestamp) {
            _buffer = buffer;
            _timestamp = timestamp;
        }
    }

    BufferManager(ORB orb) {
        _cachedBuffers = new ArrayList();
        orb.garbageCollector().addCollectable(this);
        orb.getPropertyManager().registerObserver(this,
                "vbroker.orb.bufferCacheTimeout");
        _lastCollectionTime = SystemUtil.currentTimeMillis();
    }

    public int defaultBufferSize() {
        throw new INTERNAL();
    }

    public CDRBufferChunk getChunk() {
        if (_cachedBuffers.size() > 0) {
            synchronized (this) {
                // The size check above runs without the lock, so it is repeated here before
                // removing.
                if (_cachedBuffers.size() > 0) {
                    // Taking from the end keeps removal cheap and reuses the most recently
                    // returned chunk first.
                    int last = _cachedBuffers.size() - 1;
                    Entry e = (Entry) _cachedBuffers.remove(last);
                    e._buffer.reset();
                    // Streams skip alignment padding without writing it: cleared, it carries no
                    // bytes of an earlier stream onto the wire or into Any.equal.
                    java.util.Arrays.fill(e._buffer.data, (byte) 0);
                    return e._buffer;
                }
            }
        }

        // Reached when the cache is empty, including when another thread took the last entry
        // between the two checks.
        CDRBufferChunk buffer = new CDRBufferChunk(defaultBufferSize());
        // Lets destroy() hand this chunk back to this manager.
        buffer._bufferManager = this;
        return buffer;
    }

    public final CDRBufferChunk getChunk(byte buffer[]) {
        return new PreallocatedBufferChunk(buffer);
    }

    public synchronized void collect(CDRBufferChunk buffer) {
        _cachedBuffers.add(new Entry(buffer, _lastCollectionTime));
    }

    public int getBufferCacheTimeout() {
        return _bufferCacheTimeout / 1000;
    }

    public void setBufferCacheTimeout(int seconds) {
        _bufferCacheTimeout = seconds * 1000;
    }

    public void collect(long currentTimeMillis) {
        if ((_bufferCacheTimeout == 0) || (_cachedBuffers.size() == 0)) {
            return;
        }

        synchronized (this) {
            // copy the surviving entries into a fresh list instead of
            // removing from the list while walking it
            ArrayList buffers = _cachedBuffers;
            _cachedBuffers = new ArrayList();

            int numberOfBuffers = buffers.size();
            for (int ii = 0; ii < numberOfBuffers; ii++) {
                Entry entry = (Entry) buffers.get(ii);
                // The cut-off uses the previous sweep time, not currentTimeMillis: with a 60000 ms
                // timeout and a last sweep at 100000, only entries stamped after 40000 survive.
                if (entry._timestamp > (_lastCollectionTime - _bufferCacheTimeout)) {
                    _cachedBuffers.add(entry);
                }
            }

            // Recorded after filtering, so the next sweep and newly returned chunks both use this
            // time.
            _lastCollectionTime = currentTimeMillis;
        }
    }
}
