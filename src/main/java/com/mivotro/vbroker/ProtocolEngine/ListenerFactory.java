package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the listener of one server connection manager.
 */
public interface ListenerFactory {

    /**
     * prefix names the listener properties, connectionPrefix the connection properties.
     */
    public Listener create(ServerConnectionManager scm, String prefix, String connectionPrefix);
}
