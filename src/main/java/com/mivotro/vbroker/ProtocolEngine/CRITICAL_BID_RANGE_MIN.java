/*
 * Base bid that ManagerImpl uses for transports listed as critical.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface CRITICAL_BID_RANGE_MIN {
    public static final int value = java.lang.Integer.MIN_VALUE + 1;
}
