/*
 * Integer constant 5, shared through this interface's value field.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface NEEDS_ADDRESSING_MODE {
    public static final int value = 5;
}
