/*
 * Presents a firewall mechanism as a SOCKS mechanism value: it holds the FirewallMechanism passed
 * to the constructor and hands that same object back from toFirewallMechanism, so the mechanism
 * never changes after construction.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.SocksMechanismValue;

public class SocksMechanismValueImpl extends SocksMechanismValue {
    FirewallMechanism _mechanism;

    public SocksMechanismValueImpl(ORB orb,
                                   EntityRegistry registry,
                                   FirewallMechanism mechanism) {
        _mechanism = mechanism;
    }

    public FirewallMechanism toFirewallMechanism() {
        return _mechanism;
    }

    /**
     * The same fixed tag is returned for every instance, whatever mechanism is wrapped.
     */
    public int tag() {
        return 2;
    }

    public String prettyPrint() {
        return "SocksMechanims" + "[" + "]";
    }

    /**
     * If cloning fails, the error is raised as the unchecked CORBA INTERNAL exception, so callers
     * of copy need no checked-exception handler.
     */
    public MechanismValue copy() {
        SocksMechanismValueImpl mech;
        try {
            mech = (SocksMechanismValueImpl) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL();
        }

        return mech; 
    }
}
