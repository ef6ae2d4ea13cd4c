package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the dispatcher of one server connection manager.
 */
public interface DispatcherFactory {

    /**
     * prefix names the dispatcher properties, e.g. vbroker.se.iiop_tp.scm.iiop_tp.dispatcher.
     */
    public RequestDispatcher create(ServerConnectionManager scm, String prefix);
}
