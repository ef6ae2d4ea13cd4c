/*
 * Hands out the proxies of the given set in turn and starts again from the first once the
 * enumeration is exhausted. With [a, b, self], calls return a, b, self, a and so on.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;

import org.omg.Firewall.GIOPProxy;

public class RoundRobinDistributor implements Distributor
{
    private UnGuardedVector _servers;
    private Enumeration _enum;
    
    public void init (ORB orb, UnGuardedVector servers)
    {
        _servers = servers;
        _enum    = _servers.elements();
    }

    public GIOPProxy next ()
    {
        if (!_enum.hasMoreElements())
        {
            _enum = _servers.elements();
        }
        return (GIOPProxy) _enum.nextElement();
    }
}
