package com.mivotro.vbroker.orb;

/**
 * Per-bid lock of the connection pool: only the holder thread opens the connection, the other
 * threads asking for the same bid wait on this object until FREE is set again.
 */
final class ConnectionLock {
    boolean FREE = true;
    /**
     * The thread opening the connection while FREE is false.
     */
    Thread holderThread = null;
    int count = 0;
}
