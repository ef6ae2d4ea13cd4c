package com.mivotro.vbroker.ProtocolEngine;

/**
 * A bid that can stand for one of several connections to the same endpoint; the index selects
 * which one.
 */
public interface MultiConnBid extends ManagedClientEngineBid {

    /**
     * Index of the connection this bid stands for among those to its endpoint.
     */
    public int getMultiConnIndex();

    public void setMultiConnIndex(int index);
}
