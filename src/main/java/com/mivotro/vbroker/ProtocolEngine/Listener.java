package com.mivotro.vbroker.ProtocolEngine;

/**
 * Accepts incoming connections for a server connection manager.
 */
public interface Listener {

    /**
     * Blocks until a connection arrives and returns its adapter.
     */
    public ProtocolAdapter accept(long timeout);

    public void destroy();

    /**
     * Names the transport this listener accepts connections on.
     */
    public String transport();
}
