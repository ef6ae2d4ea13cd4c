package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes a connection manager configured by the properties found under prefix.
 */
public interface ClientConnectionManagerFactory {

    /**
     * prefix names the properties of the new manager, e.g. vbroker.ce.iiop.ccm.
     */
    public ClientConnectionManager create(String prefix);
}
