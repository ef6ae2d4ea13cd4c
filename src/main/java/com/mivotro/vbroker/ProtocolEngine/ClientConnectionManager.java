package com.mivotro.vbroker.ProtocolEngine;

import java.util.Enumeration;

/**
 * Keeps the outgoing connections of a client engine, one per bid, and reuses them.
 */
public interface ClientConnectionManager {

    /**
     * Returns the connection kept under the bid, opening one within timeout if none is kept.
     */
    public ProtocolConnection connect(ManagedClientEngineBid bid, long timeout);

    /**
     * Registers a connection that already exists (a bidirectional one) under the bid.
     */
    public ProtocolConnection use(ManagedClientEngineBid bid, ProtocolConnection conn);

    /**
     * duplicate and release change a connection's reference count, so every duplicate needs a
     * matching release.
     */
    public void duplicate(ProtocolConnection conn);

    public void release(ProtocolConnection conn);

    public void destroy(ProtocolConnection conn);

    public void shutdown();

    public Enumeration idleConnections();

    public int activeConnectionCount();

    public int cachedConnectionCount();

    public int inUseConnectionCount();

    public int idleConnectionCount();

    public int idledTimeoutConnectionCount();
}
