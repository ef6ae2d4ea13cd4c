package com.mivotro.vbroker.ProtocolEngine;

/**
 * Keeps the incoming connections of a server engine with their listener and dispatcher.
 */
public interface ServerConnectionManager {

    /**
     * Name of this connection manager within its engine.
     */
    public String getName();

    public ServerEngine getEngine();

    /**
     * addConnection and removeConnection keep this manager's count of connections up to date.
     */
    public void addConnection(ProtocolAdapter pa);

    public void removeConnection(ProtocolAdapter pa);

    public void shutdown();

    public int threadsAllocated();

    public int connectionCount();

    public int connectionTotal();

    public int inUseConnections();

    public int idleConnections();

    public int idledTimeoutConnections();

    public int inUseThreads();

    public int idleThreads();

    public int idledTimeoutThreads();
}
