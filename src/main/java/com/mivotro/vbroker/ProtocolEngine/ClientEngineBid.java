package com.mivotro.vbroker.ProtocolEngine;

/**
 * A client engine's offer to reach a target; the lowest bid is tried first.
 */
public interface ClientEngineBid {

    public int bid();

    /**
     * Makes a connector to this bid's target within connectTimeout.
     */
    public ProtocolConnector getConnector(long connectTimeout);

    public org.omg.CORBA.Object target();

    public String transport();
}
