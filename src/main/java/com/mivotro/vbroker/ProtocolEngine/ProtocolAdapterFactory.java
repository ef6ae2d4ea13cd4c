package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes a server side adapter for an outgoing connection, so the peer can send requests back on
 * it (bidirectional GIOP).
 */
public interface ProtocolAdapterFactory {

    /**
     * The adapter serves requests the peer sends back over this outgoing connection.
     */
    public ProtocolAdapter create(ProtocolConnection connection, ServerConnectionManager scm);
}
