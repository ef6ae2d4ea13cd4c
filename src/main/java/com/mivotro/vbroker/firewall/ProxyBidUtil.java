/*
 * Static helpers that reach security classes, one by reflection and one through the Manager
 * interface, for the firewall bids.
 */
package com.mivotro.vbroker.firewall;

import com.borland.security.shared.Current;
import com.borland.security.support.gatekeeper.Manager;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;

import java.lang.reflect.Constructor;

public abstract class ProxyBidUtil {

    protected static Object createClientEngine(ORB orb, org.omg.CORBA.Object current) throws Exception {
	// The first constructor that getConstructors returns gets the ORB, its protocol manager and
	// the provider; current must be a Current, or the cast fails.
	Constructor[] sslBidderc = Class.forName("com.borland.security.csiv2.SSLBidder").getConstructors();
	Object[] obj = { orb, orb.protocolManager(), ((Current) current).getProvider() };
	return sslBidderc[0].newInstance(obj);
    }

    /**
     * manager must implement Manager, or the cast throws ClassCastException.
     */
    protected static void markUp(org.omg.CORBA.Object manager, org.omg.CORBA.Object target, IORValue ior, ProtocolConnection pc) {
	((Manager)manager).getBidHelper().markUp(target, ior, pc);
    }
}
