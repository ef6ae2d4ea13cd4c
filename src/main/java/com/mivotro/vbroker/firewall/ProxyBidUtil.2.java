package com.mivotro.vbroker.firewall;

import com.borland.security.shared.Current;
import com.borland.security.support.gatekeeper.Manager;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;

import java.lang.reflect.Constructor;

/**
 * The security classes are reached only through this class, so they are loaded only when a CSI
 * gatekeeper manager exists.
 */
public abstract class ProxyBidUtil {

    protected static Object createClientEngine(ORB orb,
                                               org.omg.CORBA.Object manager) throws Exception {
        // The SSL bidder is loaded by name and built with its first public constructor, taking the
        // ORB, the protocol manager and the provider of the manager.
        Class sslClass = Class.forName("com.borland.security.csiv2.SSLBidder");
        Constructor constructor = sslClass.getConstructors()[0];
        return constructor.newInstance(new Object[] { orb, orb.protocolManager(),
                                                      ((Current)manager).getProvider() });
    }

    protected static void markUp(org.omg.CORBA.Object manager, org.omg.CORBA.Object target,
                                 IORValue ior, ProtocolConnection firewall_conn) {
        ((Manager)manager).getBidHelper()
            .markUp(target, ior, firewall_conn);
    }

}
