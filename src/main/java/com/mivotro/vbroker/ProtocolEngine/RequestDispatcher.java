package com.mivotro.vbroker.ProtocolEngine;

/**
 * Runs the requests of the connections of a server connection manager on its threads.
 */
public interface RequestDispatcher {

    public void addConnection(ProtocolAdapter pa);

    public void removeConnection(ProtocolAdapter pa);

    /**
     * Runs the adapter's waiting work on one of this dispatcher's threads.
     */
    public void dispatch(ProtocolAdapter pa);

    public void shutdown();

    public int threadsAllocated();

    public int inUseThreads();

    public int idleThreads();

    public int idledTimeoutThreads();
}
