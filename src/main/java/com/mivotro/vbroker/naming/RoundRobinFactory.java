package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.CosNamingExt.Empty;

import java.util.Vector;

import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;

/**
 * The "RoundRobin" criterion: each select hands out the next member of the cluster, in the order
 * the cluster lists them, starting over after the last.
 */
public class RoundRobinFactory implements CriterionFactory {

    public Criterion create(Cluster cluster) {
        return new RoundRobin(cluster);
    }

    static class RoundRobin implements Criterion {
        protected Cluster _cluster;
        // member names as last listed; null until listed again
        private NameComponent[] _members;
        /**
         * Taken modulo the current member count, so a shrunk list still gives a valid index.
         * Example: _next 5 with 3 members picks index 2 and sets _next to 3.
         */
        private int _next;

        RoundRobin(Cluster cluster) {
            _cluster = cluster;
        }

        public synchronized void cluster_changed() {
            _members = null;
        }

        /**
         * Members that cannot be resolved any more are skipped; Empty when none is left.
         */
        public org.omg.CORBA.Object select() throws Empty {
            // With no members the loop is skipped and Empty is raised at once.
            NameComponent[] members = _members();
            // At most one try per member in each call.
            for (int k = 0; k < members.length; k++) {
                NameComponent name = members[_nextIndex(members.length)];
                org.omg.CORBA.Object obj;
                try {
                    obj = _cluster.resolve(name);
                } catch (Exception e) {
                    // Makes the next select list the members again; this call goes on with the old
                    // array.
                    cluster_changed();
                    continue;
                }
                if (accept(name, obj))
                    return obj;
            }
            throw new Empty();
        }

        /**
         * Whether a resolved member may be handed out; every member may.
         */
        boolean accept(NameComponent name, org.omg.CORBA.Object obj) {
            return true;
        }

        /**
         * Synchronized so concurrent selects get distinct indexes.
         */
        private synchronized int _nextIndex(int count) {
            int i = _next % count;
            _next = i + 1;
            return i;
        }

        private synchronized NameComponent[] _members() {
            if (_members == null) {
                Vector names = new Vector();
                BindingListHolder bl = new BindingListHolder();
                BindingIteratorHolder bi = new BindingIteratorHolder();
                // Asks for all bindings in one list; an iterator, if returned, is still drained
                // below.
                _cluster.list(Integer.MAX_VALUE, bl, bi);
                for (int i = 0; bl.value != null && i < bl.value.length; i++)
                    names.addElement(bl.value[i].binding_name[0]);
                if (bi.value != null) {
                    while (bi.value.next_n(100, bl)) {
                        for (int i = 0; i < bl.value.length; i++)
                            names.addElement(bl.value[i].binding_name[0]);
                    }
                    // Releases the iterator once it is drained.
                    bi.value.destroy();
                }
                NameComponent[] members = new NameComponent[names.size()];
                names.copyInto(members);
                _members = members;
            }
            return _members;
        }
    }
}
