package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;

import org.omg.CosNaming.NameComponent;

/**
 * The "SmartRoundRobin" criterion: round robin that skips dead members. A member is asked
 * whether it exists before it is handed out; when the factory's stale checks are off
 * (vbroker.naming.smrr.pruneStaleRef=2) only members marked suspect are asked. With
 * pruneStaleRef on, a dead member is also unbound from the cluster.
 */
public class SmartRoundRobinFactory implements CriterionFactory {

    public Criterion create(Cluster cluster) {
        return new SmartRoundRobin(cluster);
    }

    static class SmartRoundRobin extends RoundRobinFactory.RoundRobin {

        SmartRoundRobin(Cluster cluster) {
            super(cluster);
        }

        boolean accept(NameComponent name, org.omg.CORBA.Object obj) {
            ClusterImpl servant = _servant();
            // Without a local servant there are no suspect marks to consult, so every member is
            // checked.
            boolean check = (servant == null) || servant.factory().isStaleChecksOn()
                            || servant.isSuspect(name);
            if (!check)
                return true;

            boolean alive;
            try {
                // A null reference or any system exception from the probe counts as dead.
                alive = (obj != null) && !obj._non_existent();
            } catch (org.omg.CORBA.SystemException e) {
                alive = false;
            }
            if (alive) {
                // A live answer lifts the suspect mark, so with stale checks off later picks skip
                // the probe.
                if (servant != null)
                    servant.clearSuspect(name);
                return true;
            }
            if (BaseFactory.pruneStaleRef) {
                try {
                    // A failed unbind is only logged, at level 7 or above; the member is still
                    // skipped this time.
                    _cluster.unbind(name);
                } catch (Exception e) {
                    if (LOG._logLevel >= 7)
                        LOG.debug("SmartRoundRobin: cannot unbind stale member: " + e.toString());
                }
            }
            return false;
        }

        /**
         * The cluster's servant when it lives in this server, else null.
         */
        private ClusterImpl _servant() {
            try {
                // Any failure, such as a reference from another server, yields null.
                return (ClusterImpl)BaseFactory._cluster_POA.reference_to_servant(_cluster);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
