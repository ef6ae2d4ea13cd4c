package com.mivotro.vbroker.ProtocolEngine;

/**
 * A bid whose connections are kept by a ClientConnectionManager: the bid is the key under which
 * the manager stores the connection, so equal bids share a connection.
 */
public interface ManagedClientEngineBid extends ClientEngineBid {

    /**
     * Opens a new connection; prefix names the connection properties of the manager.
     */
    public ProtocolConnection connect(String prefix, long timeout);
}
