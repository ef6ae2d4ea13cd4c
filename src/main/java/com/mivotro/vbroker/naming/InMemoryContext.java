package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;

import java.util.Vector;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

/**
 * The bindings of one context or cluster of an InMemoryFactory (or InMemoryDBFactory). A binding
 * keeps the object, its type and, for contexts and clusters of this server, their index.
 */
class InMemoryContext extends NamingContextDelegate {

    private InMemoryFactory _factory;
    private int _ctxIndex;

    InMemoryContext(int ctxIndex, InMemoryFactory factory) {
        _ctxIndex = ctxIndex;
        _factory  = factory;
    }

    public void bind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        int[] index = new int[1];
        // The bind type is worked out before the factory lock is taken, so the lock covers only
        // the lookup and the store.
        int type = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, index);
        synchronized (_factory) {
            // Checked inside the lock so that a concurrent destroy cannot fall between the check
            // and the put.
            _exists();
            // Check and put share one lock, so two binds of one name cannot both succeed.
            if (_factory.getBinding(_ctxIndex, n.id, n.kind) != null)
                throw new AlreadyBound();
            _factory.putBinding(_ctxIndex, new GraphRec(n.id, n.kind, obj, type, index[0]));
        }
    }

    /**
     * Replaces a binding to an object or cluster; a binding to a context raises
     * NotFound(not_object).
     */
    public void rebind(NameComponent n, org.omg.CORBA.Object obj)
        throws NotFound, CannotProceed, InvalidName {
        int[] index = new int[1];
        int type = SchemaUtil.checkBindType(_factory.getBaseFactory(), obj, index);
        synchronized (_factory) {
            _exists();
            GraphRec old = _factory.getBinding(_ctxIndex, n.id, n.kind);
            // Only types 0, -1 and -2 (an object or a cluster) may be replaced. Any other type
            // counts as a context.
            if (old != null && old.getType() != 0 && old.getType() != -1 && old.getType() != -2)
                throw new NotFound(NotFoundReason.not_object, new NameComponent[] {n});
            _factory.putBinding(_ctxIndex, new GraphRec(n.id, n.kind, obj, type, index[0]));
        }
    }

    public void bind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        // The record is built before locking, and its type comes from checkBindContextType.
        GraphRec rec = _contextRecord(n, nc);
        synchronized (_factory) {
            _exists();
            if (_factory.getBinding(_ctxIndex, n.id, n.kind) != null)
                throw new AlreadyBound();
            _factory.putBinding(_ctxIndex, rec);
        }
    }

    /**
     * Replaces a binding to a context; a binding to anything else raises NotFound(not_context).
     */
    public void rebind_context(NameComponent n, NamingContext nc, int type)
        throws NotFound, CannotProceed, InvalidName {
        GraphRec rec = _contextRecord(n, nc);
        synchronized (_factory) {
            _exists();
            GraphRec old = _factory.getBinding(_ctxIndex, n.id, n.kind);
            // Only types 1 and 3 (contexts) may be replaced by rebind_context.
            if (old != null && old.getType() != 1 && old.getType() != 3)
                throw new NotFound(NotFoundReason.not_context, new NameComponent[] {n});
            _factory.putBinding(_ctxIndex, rec);
        }
    }

    public void flush() {
        synchronized (_factory) {
            // Removes every binding but keeps the context itself, unlike destroy.
            Vector recs = _factory.bindings(_ctxIndex);
            for (int i = 0; i < recs.size(); i++) {
                GraphRec rec = (GraphRec)recs.elementAt(i);
                _factory.removeBinding(_ctxIndex, rec.getNameID(), rec.getNameKind());
            }
        }
    }

    public org.omg.CORBA.Object resolve(NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName {
        org.omg.CORBA.Object obj = resolveWithIndex(_ctxIndex, n, type, index);
        // A cluster resolves to one member chosen by its criterion, reported as type 0. Type -1
        // has a stored criterion looked up by its index, and -2 passes 0.
        if (type[0] == -1 || type[0] == -2) {
            int criterion = (type[0] == -1) ? _factory.criterionType(index[0]) : 0;
            obj = selectFromCluster(_factory.getBaseFactory(), n, obj, type[0], criterion);
            type[0] = 0;
        }
        return obj;
    }

    public org.omg.CORBA.Object resolveWithIndex(int ctxIndex, NameComponent n, int[] type, int[] index)
        throws NotFound, CannotProceed, InvalidName {
        GraphRec rec = _factory.getBinding(ctxIndex, n.id, n.kind);
        // A missing name in a context that no longer exists raises OBJECT_NOT_EXIST rather than
        // NotFound.
        if (rec == null) {
            if (!_factory.hasContext(ctxIndex))
                throw new OBJECT_NOT_EXIST();
            throw new NotFound(NotFoundReason.missing_node, new NameComponent[] {n});
        }
        type[0] = rec.getType();
        // The index is -1 for every type except 3 and -1.
        index[0] = (type[0] == 3 || type[0] == -1) ? rec.getObjectIdx() : -1;
        return rec.getObject();
    }

    public org.omg.CORBA.Object resolveCluster(NameComponent n)
        throws ClusterNotFound, CannotProceed, InvalidName {
        int[] type = new int[1];
        int[] index = new int[1];
        org.omg.CORBA.Object obj;
        try {
            obj = resolveWithIndex(_ctxIndex, n, type, index);
        } catch (NotFound e) {
            // Every NotFound, whatever its reason, becomes missing_node.
            throw new ClusterNotFound(ClusterNotFoundReason.missing_node, new NameComponent[] {n});
        }
        if (type[0] != -1 && type[0] != -2)
            throw new ClusterNotFound(ClusterNotFoundReason.not_cluster_context, new NameComponent[] {n});
        Cluster cluster = ClusterHelper.narrow(obj);
        // The cluster is activated before its criterion is set, and only type -1 has a stored
        // criterion to set.
        activateCluster(cluster);
        if (type[0] == -1)
            setClusterCriterion(_factory.getBaseFactory(), cluster, _factory.criterionType(index[0]));
        return obj;
    }

    public void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName {
        synchronized (_factory) {
            _exists();
            if (_factory.getBinding(_ctxIndex, n.id, n.kind) == null)
                throw new NotFound(NotFoundReason.missing_node, new NameComponent[] {n});
            _factory.removeBinding(_ctxIndex, n.id, n.kind);
        }
    }

    public void destroy() throws NotEmpty {
        synchronized (_factory) {
            // Only an empty context can be removed. Otherwise NotEmpty is raised and nothing
            // changes.
            if (!_factory.bindings(_ctxIndex).isEmpty())
                throw new NotEmpty();
            _factory.removeContext(_ctxIndex);
        }
    }

    public void list(int how_many, BindingListHolder bl, BindingListHolder rest) {
        Vector recs = _factory.bindings(_ctxIndex);
        int size = recs.size();
        // A negative how_many counts as 0. For example, 5 bindings with how_many 2 put 2 in bl and
        // 3 in rest.
        int first = (how_many < 0) ? 0 : Math.min(how_many, size);
        bl.value = new Binding[first];
        // rest is null, not an empty array, when everything fits.
        rest.value = (size > first) ? new Binding[size - first] : null;
        for (int i = 0; i < size; i++) {
            GraphRec rec = (GraphRec)recs.elementAt(i);
            int type = rec.getType();
            Binding b = new Binding(new NameComponent[] { new NameComponent(rec.getNameID(), rec.getNameKind()) },
                                    (type == 1 || type == 3) ? BindingType.ncontext : BindingType.nobject);
            // The iterator hands out the rest from the end of its array backwards.
            if (i < first)
                bl.value[i] = b;
            else
                rest.value[size - 1 - i] = b;
        }
    }

    public String getOID() {
        // The index as decimal text, e.g. 12 gives "12".
        return Integer.toString(_ctxIndex);
    }

    private GraphRec _contextRecord(NameComponent n, NamingContext nc) {
        int[] type = new int[1];
        String ref = SchemaUtil.checkBindContextType(_factory.getBaseFactory().orb(),
                                                     _factory.getBaseFactory(), nc, type);
        // Only type 3 records carry an index, parsed from the returned text. Every other type gets
        // 0.
        int index = (type[0] == 3) ? Integer.parseInt(ref) : 0;
        return new GraphRec(n.id, n.kind, nc, type[0], index);
    }

    /**
     * A destroyed context takes no more bindings.
     */
    private void _exists() {
        if (!_factory.hasContext(_ctxIndex))
            throw new OBJECT_NOT_EXIST();
    }
}
