package com.mivotro.vbroker.ProtocolEngine;

/**
 * Collects the bids of all client engines for one target.
 */
public interface ClientEngineBidPortfolio {

    public void addBid(ClientEngineBid bid);

    /**
     * Picks a connector from the collected bids within timeout.
     */
    public ProtocolConnector getConnector(long timeout);
}
