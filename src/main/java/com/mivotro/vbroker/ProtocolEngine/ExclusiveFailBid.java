/*
 * Singleton placeholder bid whose target, connector and transport are all null and whose bid is
 * always EXCLUSIVE_BID_MARKER.value; the private constructor leaves bidInstance() as its only
 * source.
 */
package com.mivotro.vbroker.ProtocolEngine;

public class ExclusiveFailBid implements ClientEngineBid {

    private static ExclusiveFailBid _bid = new ExclusiveFailBid();

    private ExclusiveFailBid() {
    }

    public static ExclusiveFailBid bidInstance() {
        return _bid;
    }

    public org.omg.CORBA.Object target() {
        return null;
    }

    public ProtocolConnector getConnector(long connectTimeout) {
        return null;
    }

    public int bid() {
        return EXCLUSIVE_BID_MARKER.value;
    }

    public String transport() {
        return null;
    }
}
