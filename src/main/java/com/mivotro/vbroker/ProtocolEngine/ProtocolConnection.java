package com.mivotro.vbroker.ProtocolEngine;

/**
 * A protocol-level connection shared by the connectors that use it; it is reference counted
 * (duplicate/release) and kept by a ClientConnectionManager under the bid that opened it.
 */
public interface ProtocolConnection {

    public long lastUsed();

    public boolean inUse();

    public ClientEngineBid getBid();

    public Connection getConnection();

    public boolean close();

    /**
     * Adds a reference; each duplicate needs a matching release.
     */
    public ProtocolConnection duplicate();

    public void release();

    /**
     * Number of references currently held on this connection.
     */
    public int refCount();
}
