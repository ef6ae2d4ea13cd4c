/*
 * Lowest possible int, Integer.MIN_VALUE, used as a bid value.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface EXTREMELY_CRITICAL_BID_VALUE {
    public static final int value = java.lang.Integer.MIN_VALUE;
}
