package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;

/**
 * Backing store that keeps the name graph in memory, for the life of the process: one CtxRec per
 * context or cluster, whose children list maps each name to its GraphRec. The storage methods
 * (hasContext ... bindings) are the only ones that touch the records; InMemoryDBFactory keeps the
 * same graph in table form by overriding them.
 */
public class InMemoryFactory implements NamingContextFactoryDelegate {

    private String _name;
    ORB            _orb;
    private BaseFactory _baseFactory = null;

    // last index handed out; the name space root has CtxRec.NS_ROOT_INDEX
    private int _index = CtxRec.NS_ROOT_INDEX;

    // Integer context index -> CtxRec
    private Hashtable _contexts = new Hashtable();

    // Integer cluster index -> Integer criterion code
    private Hashtable _criteria = new Hashtable();

    public InMemoryFactory(String name, ORB orb) {
        _name = name;
        _orb  = orb;
    }

    public void shutdown() {
        // Only the records go; _index keeps counting, so indexes handed out after a shutdown do
        // not repeat earlier ones.
        synchronized (this) {
            _contexts.clear();
            _criteria.clear();
        }
    }

    public void registerActivator(POA naming_poa, BaseFactory bFactory) {
        try {
            InMemoryActivator activator = new InMemoryActivator(this, bFactory);
            ServantActivator sa =
                  ServantActivatorHelper.narrow
                  (bFactory.rootPOA().servant_to_reference(activator));
            // A failure is only reported on stderr, and the POA is then left without this servant
            // manager.
            naming_poa.set_servant_manager(sa);
        } catch (Exception e) {
            System.err.println(" Error : unable to install in memory activator ");
            e.printStackTrace();
        }
    }

    public void registerActivatorForCluster(POA naming_poa, BaseFactory bFactory) {
        try {
            InMemoryClusterActivator activator = new InMemoryClusterActivator(this, bFactory);
            ServantActivator sa =
                  ServantActivatorHelper.narrow
                  (bFactory.rootPOA().servant_to_reference(activator));
            naming_poa.set_servant_manager(sa);
        } catch (Exception e) {
            System.err.println(" Error : unable to install in memory cluster activator ");
            e.printStackTrace();
        }
    }

    public NamingContextDelegate getEntry(byte[] oid) throws NotFound {
        int index;
        try {
            // The object id is the context index in decimal, as getIndexForContext returns it. An
            // id that is not a number is reported as NotFound, like a missing context.
            index = Integer.parseInt(new String(oid));
        } catch (NumberFormatException e) {
            throw new NotFound();
        }
        if (!hasContext(index))
            throw new NotFound();
        return new InMemoryContext(index, this);
    }

    public NamingContextDelegate getNSRootContext() {
        return new InMemoryContext(CtxRec.NS_ROOT_INDEX, this);
    }

    public synchronized NamingContextDelegate createNSRootContext() {
        // Calling this again keeps the existing root record and its bindings.
        if (!hasContext(CtxRec.NS_ROOT_INDEX))
            addContext(CtxRec.NS_ROOT_INDEX, false);
        return new InMemoryContext(CtxRec.NS_ROOT_INDEX, this);
    }

    public synchronized String getIndexForContext() {
        // Contexts and clusters draw from one counter, so their indexes never collide. The first
        // call returns NS_ROOT_INDEX + 1.
        addContext(++_index, false);
        return Integer.toString(_index);
    }

    public synchronized String getIndexForCluster() {
        addContext(++_index, true);
        return Integer.toString(_index);
    }

    public synchronized Cluster[] getClusters(POA clusterPoa) {
        Vector clusters = contexts(true);
        Cluster[] result = new Cluster[clusters.size()];
        for (int i = 0; i < result.length; i++) {
            // The cluster's decimal index is its object id in the cluster POA, the form getEntry
            // parses.
            String id = clusters.elementAt(i).toString();
            result[i] = ClusterHelper.narrow(
                clusterPoa.create_reference_with_id(id.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0"));
        }
        return result;
    }

    public synchronized void storeCriterion(String index, int type) {
        // Integer.valueOf throws NumberFormatException for a non-decimal index. A later call for
        // the same cluster replaces the earlier criterion.
        _criteria.put(Integer.valueOf(index), new Integer(type));
    }

    /**
     * The criterion code stored for a cluster, RoundRobin (0) when none was stored.
     */
    synchronized int criterionType(int cluster) {
        Integer type = (Integer)_criteria.get(new Integer(cluster));
        return (type == null) ? 0 : type.intValue();
    }

    /**
     * Drops the context bindings (type 3) whose context was destroyed, and returns the indexes of
     * the contexts that held them.
     */
    public synchronized Vector remove_stale_contexts() {
        Vector stale = new Vector();
        Vector all = contexts(false);
        // Clusters hold bindings too, so both kinds are scanned.
        all.addAll(contexts(true));
        for (int i = 0; i < all.size(); i++) {
            int ctx = ((Integer)all.elementAt(i)).intValue();
            // bindings returns a copy, so removing from the record inside the loop does not
            // disturb the iteration.
            Vector recs = bindings(ctx);
            for (int j = 0; j < recs.size(); j++) {
                GraphRec rec = (GraphRec)recs.elementAt(j);
                if (rec.getType() == 3 && !hasContext(rec.getObjectIdx())) {
                    removeBinding(ctx, rec.getNameID(), rec.getNameKind());
                    // A context is added once per stale binding, so it can appear more than once.
                    stale.addElement(new Integer(ctx));
                }
            }
        }
        return stale;
    }

    public synchronized String[] list_all_roots() {
        // Clusters are left out; only plain contexts take part in the root search.
        Vector contexts = contexts(false);
        Hashtable children = new Hashtable();
        for (int i = 0; i < contexts.size(); i++) {
            Integer ctx = (Integer)contexts.elementAt(i);
            Vector recs = bindings(ctx.intValue());
            Vector v = new Vector();
            for (int j = 0; j < recs.size(); j++) {
                GraphRec rec = (GraphRec)recs.elementAt(j);
                // Only context bindings (type 3) are edges of the graph. Objects and clusters are
                // not followed.
                if (rec.getType() == 3)
                    v.addElement(new Integer(rec.getObjectIdx()));
            }
            children.put(ctx, v);
        }
        return SchemaUtil.listRoots(contexts, children);
    }

    public void setBaseFactory(BaseFactory b) {
        _baseFactory = b;
    }

    public BaseFactory getBaseFactory() {
        return _baseFactory;
    }

    //------------------------------------------------------------
    // Storage
    //------------------------------------------------------------

    synchronized boolean hasContext(int ctx) {
        return _contexts.containsKey(new Integer(ctx));
    }

    synchronized void addContext(int ctx, boolean isCluster) {
        // Only the name space root index gets the root flag. An existing record under the same
        // index is replaced.
        _contexts.put(new Integer(ctx),
                      new CtxRec(ctx, CtxRec.NOT_VISITED, ctx == CtxRec.NS_ROOT_INDEX, isCluster));
    }

    synchronized void removeContext(int ctx) {
        _contexts.remove(new Integer(ctx));
        // The criterion goes with the cluster, so criterionType falls back to 0 for this index.
        _criteria.remove(new Integer(ctx));
    }

    /**
     * The Integer indexes of the clusters, or of the other contexts.
     */
    synchronized Vector contexts(boolean clusters) {
        Vector v = new Vector();
        for (Enumeration e = _contexts.elements(); e.hasMoreElements();) {
            CtxRec rec = (CtxRec)e.nextElement();
            if (rec.isClusterCtx() == clusters)
                v.addElement(new Integer(rec.getCtxIndex()));
        }
        return v;
    }

    synchronized GraphRec getBinding(int ctx, String id, String kind) {
        CtxRec rec = (CtxRec)_contexts.get(new Integer(ctx));
        // An unknown context yields null, the same as an unbound name.
        return (rec == null) ? null : (GraphRec)rec.getChildrenList().get(_key(id, kind));
    }

    /**
     * Adds the binding, or replaces the one with the same name.
     */
    synchronized void putBinding(int ctx, GraphRec binding) {
        CtxRec rec = (CtxRec)_contexts.get(new Integer(ctx));
        // A binding put to a context that no longer exists is dropped without error.
        if (rec != null)
            rec.getChildrenList().put(_key(binding.getNameID(), binding.getNameKind()), binding);
    }

    synchronized void removeBinding(int ctx, String id, String kind) {
        CtxRec rec = (CtxRec)_contexts.get(new Integer(ctx));
        if (rec != null)
            rec.getChildrenList().remove(_key(id, kind));
    }

    /**
     * The GraphRec bindings of a context, in no particular order.
     */
    synchronized Vector bindings(int ctx) {
        CtxRec rec = (CtxRec)_contexts.get(new Integer(ctx));
        // A copy, so callers may iterate while bindings are added or removed.
        return (rec == null) ? new Vector() : new Vector(rec.getChildrenList().values());
    }

    private static String _key(String id, String kind) {
        // A binding is identified by id and kind together; the same id with two kinds makes two
        // bindings.
        return id + SoftCache.DELIM + kind;
    }
}
