package com.mivotro.vbroker.ProtocolEngine;

/**
 * Base of the engine factories kept by the EngineManager (type 5 is a server engine factory).
 */
public interface ProtocolEngineFactory {
}
