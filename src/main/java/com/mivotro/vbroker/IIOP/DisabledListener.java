package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.COMM_FAILURE;

/**
 * Listener type "Disabled-IIOP": it publishes the IIOP profile of its server engine (the
 * configured host and port, for example for bidirectional use) but opens no server socket and
 * accepts no connection.
 */
public class DisabledListener extends Listener {

    private boolean _destroyed;

    DisabledListener(ORB orb, ServerConnectionManager scm, String prefix, String lprefix) {
        super(orb, scm, prefix, lprefix, false);
        init(scm, profile, prefix);
    }

    /**
     * Blocks until the listener is destroyed, then fails.
     */
    public synchronized ProtocolAdapter accept(long timeout) {
        // The timeout is ignored. The loop absorbs interrupts and spurious wakeups and ends only
        // on destroy.
        while (!_destroyed) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        // Every accept ends in this exception, never in an adapter.
        throw new COMM_FAILURE("Listener is disabled");
    }

    public synchronized void destroy() {
        _destroyed = true;
        // Wakes every thread blocked in accept so each one fails.
        notifyAll();
    }

    public String toString() {
        return "Disabled IIOP Listener[" + profile + "]";
    }
}
