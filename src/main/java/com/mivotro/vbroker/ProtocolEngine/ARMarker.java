package com.mivotro.vbroker.ProtocolEngine;

/**
 * Marks an activation record that a server engine keeps in its table of active objects.
 */
public interface ARMarker {
}
