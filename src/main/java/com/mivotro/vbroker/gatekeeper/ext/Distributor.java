package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.Firewall.GIOPProxy;

/**
 * Chooses the gatekeeper that serves the next request of a load-balancing master. The class is
 * named by vbroker.gatekeeper.load.distributor and needs a public no-argument constructor.
 */
public interface Distributor
{
    /**
     * @param servers the slaves, with LoadBalanceManager.THIS_GATEKEEPER (null) standing for the
     *                master itself when it serves too
     */
    public void init(ORB orb, UnGuardedVector servers);

    /**
     * Picks among the servers given to init; a null there stands for the master itself.
     */
    public GIOPProxy next();
}
