package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;

/**
 * Client engine of the "locator" transport. A locator profile (made by bind()) names an object
 * that only the location service can find: no connection reaches it, so this engine never bids.
 * The bind then fails over to the bind interceptors (bind_failed), which ask the locator for the
 * object's real IOR.
 */
final class LocatorBidder implements ClientEngine {
    public static final String transport = "locator";

    private int _bid;

    LocatorBidder() {
    }

    public void getBid(org.omg.CORBA.Object target, IORValue ior,
                       NameValuePair[] nvps, ClientEngineBidPortfolio portfolio) {
    }

    public void setBidValue(int bid) {
        _bid = bid;
    }

    public String transport() {
        return transport;
    }

    public ClientConnectionManager ccm() {
        // This transport makes no connections, so there is no manager to return.
        return null;
    }

    public void shutdown() {
    }
}
