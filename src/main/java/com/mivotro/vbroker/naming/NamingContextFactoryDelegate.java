package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;

import java.util.Vector;

import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;

/**
 * A backing store of the naming service (InMemory, InMemoryDB, JDBC, JNDI, Dx, UDF). It hands
 * out the indexes of new contexts and clusters, which are also their object ids in the context
 * and cluster POAs, and the NamingContextDelegate that keeps the bindings of each.
 */
public interface NamingContextFactoryDelegate {

    /**
     * Releases the store when the naming service shuts down.
     */
    public void shutdown();

    /**
     * Installs the servant activator that incarnates the contexts of the context POA.
     */
    public void registerActivator(POA poa, BaseFactory factory);

    /**
     * Installs the servant activator that incarnates the clusters of the cluster POA.
     */
    public void registerActivatorForCluster(POA poa, BaseFactory factory);

    /**
     * The delegate of the context or cluster whose object id is given (its decimal index);
     * NotFound when the store has no such context.
     */
    public NamingContextDelegate getEntry(byte[] oid) throws NotFound;

    /**
     * The delegate of the name space root context, index 2, which createNSRootContext stores when
     * it is missing.
     */
    public NamingContextDelegate getNSRootContext();

    /**
     * Stores the name space root (index 2) unless it exists; null when that fails.
     */
    public NamingContextDelegate createNSRootContext();

    /**
     * Drops the bindings that refer to contexts which no longer exist, and returns the Integer
     * indexes of the contexts that held them.
     */
    public Vector remove_stale_contexts();

    /**
     * The decimal indexes of the root contexts, the name space root first.
     */
    public String[] list_all_roots();

    /**
     * Stores a new context and returns its index; null on failure.
     */
    public String getIndexForContext();

    /**
     * Stores a new cluster and returns its index; null on failure.
     */
    public String getIndexForCluster();

    /**
     * References to all clusters of the store, made in the given cluster POA.
     */
    public Cluster[] getClusters(POA poa);

    /**
     * Records the criterion code (see Schema.getCriterionType) of the cluster with this index.
     */
    public void storeCriterion(String index, int type);

    /**
     * Gives the store its BaseFactory. SchemaUtil.checkBindType and checkBindContextType use such
     * a factory's POAs to tell this server's references from foreign ones.
     */
    public void setBaseFactory(BaseFactory factory);
}
