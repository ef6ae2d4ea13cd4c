/*
 * Fixed bid value that ExclusiveFailBid.bid() returns.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface EXCLUSIVE_BID_MARKER {
    public static final int value = -2147481647;
}
