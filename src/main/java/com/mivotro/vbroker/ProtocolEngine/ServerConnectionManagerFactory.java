package com.mivotro.vbroker.ProtocolEngine;

public interface ServerConnectionManagerFactory {

    /**
     * Makes a named connection manager bound to the given engine.
     */
    public ServerConnectionManager create(ServerEngine engine, String name);
}
