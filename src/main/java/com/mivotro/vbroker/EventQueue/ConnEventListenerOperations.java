package com.mivotro.vbroker.EventQueue;

/**
 * Callbacks for connection lifecycle events. Each call receives a ConnInfo that describes the
 * connection.
 */
public interface ConnEventListenerOperations  extends com.mivotro.vbroker.EventQueue.EventListenerOperations
{

    /*
     * a connection has been established.
     */
    void conn_established(com.mivotro.vbroker.EventQueue.ConnInfo info);

    /*
     * a connection has been closed.
     */
    void conn_closed(com.mivotro.vbroker.EventQueue.ConnInfo info);
} // interface ConnEventListenerOperations
