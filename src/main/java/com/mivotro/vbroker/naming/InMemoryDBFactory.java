package com.mivotro.vbroker.naming;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.PortableServer.POA;

/**
 * Backing store that keeps the name graph in memory in the form of the database tables: a context
 * table of CtxRecord rows and a graph table of GraphRecord rows that point to their parent
 * context by index. A context or cluster of this server is bound by its reference, and its index
 * is read back from the reference's object id.
 */
public class InMemoryDBFactory extends InMemoryFactory {

    // Integer context index -> CtxRecord
    private Hashtable _ctxTable = new Hashtable();

    // GraphRecord rows
    private Vector _graphTable = new Vector();

    public InMemoryDBFactory(String name) {
        super(name, null);
    }

    public void shutdown() {
        // Both tables are cleared under this object's lock before the superclass shuts down.
        synchronized (this) {
            _ctxTable.clear();
            _graphTable.clear();
        }
        super.shutdown();
    }

    synchronized boolean hasContext(int ctx) {
        return _ctxTable.containsKey(new Integer(ctx));
    }

    synchronized void addContext(int ctx, boolean isCluster) {
        // Only NAMESPACE_ROOT_INDEX is marked as root and namespace root.
        boolean nsRoot = (ctx == CtxRecord.NAMESPACE_ROOT_INDEX);
        CtxRecord rec = new CtxRecord(ctx,
                                      nsRoot ? CtxRecord.IS_ROOT : CtxRecord.NOT_ROOT,
                                      nsRoot ? CtxRecord.IS_NAMESPACE_ROOT : CtxRecord.NOT_NAMESPACE_ROOT,
                                      isCluster ? CtxRecord.IS_CLUSTER_CTX : CtxRecord.NOT_CLUSTER_CTX);
        // Every new context starts without a parent. putBinding marks it once a type 3 binding
        // points at it.
        rec.hasNoParent(CtxRecord.HAS_NO_PARENT);
        _ctxTable.put(new Integer(ctx), rec);
    }

    synchronized void removeContext(int ctx) {
        _ctxTable.remove(new Integer(ctx));
        // Bindings under this context are left in place. InMemoryContext.destroy calls this only
        // when there are none.
        super.removeContext(ctx);
    }

    synchronized Vector contexts(boolean clusters) {
        Vector v = new Vector();
        for (Enumeration e = _ctxTable.elements(); e.hasMoreElements();) {
            CtxRecord rec = (CtxRecord)e.nextElement();
            // true selects cluster contexts, false selects all others.
            if ((rec.isClusterCtx() == CtxRecord.IS_CLUSTER_CTX) == clusters)
                v.addElement(new Integer(rec.ctxIndex()));
        }
        return v;
    }

    synchronized GraphRec getBinding(int ctx, String id, String kind) {
        int row = _row(ctx, id, kind);
        return (row < 0) ? null : _toGraphRec((GraphRecord)_graphTable.elementAt(row));
    }

    synchronized void putBinding(int ctx, GraphRec binding) {
        int row = _row(ctx, binding.getNameID(), binding.getNameKind());
        // The index is not stored. _toGraphRec reads it back from the reference.
        GraphRecord rec = new GraphRecord(ctx, binding.getNameID(), binding.getNameKind(),
                                          binding.getObject(), binding.getType());
        // A new name is appended and an existing one replaced in place, keeping one row per
        // parent, id and kind.
        if (row < 0)
            _graphTable.addElement(rec);
        else
            _graphTable.setElementAt(rec, row);
        // Only a type 3 binding sets its child's parent flag, and a child missing from the table
        // is skipped.
        if (binding.getType() == 3) {
            CtxRecord child = (CtxRecord)_ctxTable.get(new Integer(binding.getObjectIdx()));
            if (child != null)
                child.hasNoParent(CtxRecord.HAS_PARENT);
        }
    }

    synchronized void removeBinding(int ctx, String id, String kind) {
        int row = _row(ctx, id, kind);
        // Removing a name that is not bound does nothing.
        if (row >= 0)
            _graphTable.removeElementAt(row);
    }

    synchronized Vector bindings(int ctx) {
        Vector v = new Vector();
        for (int i = 0; i < _graphTable.size(); i++) {
            GraphRecord rec = (GraphRecord)_graphTable.elementAt(i);
            if (rec.parentCtxIndex() == ctx)
                v.addElement(_toGraphRec(rec));
        }
        return v;
    }

    private int _row(int ctx, String id, String kind) {
        // Linear scan over the rows of every context, so cost grows with the whole graph.
        for (int i = 0; i < _graphTable.size(); i++) {
            GraphRecord rec = (GraphRecord)_graphTable.elementAt(i);
            if (rec.parentCtxIndex() == ctx && rec.nameId().equals(id) && rec.nameKind().equals(kind))
                return i;
        }
        return -1;
    }

    /**
     * The index of a context (type 3) or cluster (type -1) of this server is the object id of
     * its reference in the context or cluster POA.
     */
    private GraphRec _toGraphRec(GraphRecord rec) {
        int index = 0;
        if (rec.type() == 3 || rec.type() == -1) {
            POA poa = (rec.type() == 3) ? getBaseFactory().contextPOA() : getBaseFactory().clusterPOA();
            try {
                index = Integer.parseInt(new String(poa.reference_to_id(rec.object())));
            } catch (Exception e) {
                // A reference from another POA or an id that is not decimal text gives index 0.
                index = 0;
            }
        }
        return new GraphRec(rec.nameId(), rec.nameKind(), rec.object(), rec.type(), index);
    }
}
