package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;

/**
 * A client engine looks at each IOR and adds a bid to the portfolio for every profile it can
 * reach.
 */
public interface ClientEngine {

    /**
     * Adds no bid for a profile it cannot reach; nvps carry the named values of this bind.
     */
    public void getBid(org.omg.CORBA.Object target, IORValue ior,
                       NameValuePair[] nvps, ClientEngineBidPortfolio portfolio);

    /**
     * Sets the value this engine bids; lower bids are tried first.
     */
    public void setBidValue(int bid);

    public String transport();

    public ClientConnectionManager ccm();

    public void shutdown();
}
