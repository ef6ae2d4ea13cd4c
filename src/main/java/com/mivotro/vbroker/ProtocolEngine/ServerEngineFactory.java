package com.mivotro.vbroker.ProtocolEngine;

/**
 * Creates a server engine by name; the EngineManager keeps such factories under type 5.
 */
public interface ServerEngineFactory extends ProtocolEngineFactory {

    public ServerEngine create(String name);
}
