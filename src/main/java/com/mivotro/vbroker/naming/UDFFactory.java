package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;

import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;

/**
 * Delegate factory whose lookups return null or empty results and whose stale-context and destroy
 * operations do nothing.
 */
public class UDFFactory implements NamingContextFactoryDelegate {

    
    /**
     * Constructor
     */
    public UDFFactory(String impl) {
      _name = impl;
    }

    public void shutdown() {
    }

    /**
     * Implementaion of create_context in the Factory.
     */
    public synchronized NamingContextDelegate create_context() {
	// getIndexForContext returns null here, so every context created gets a null object id.
	return
	    new  UDFNamingContext(getIndexForContext(), this);
    }

    /**
     * Implementation of getEntry
     */
    public NamingContextDelegate getEntry(byte[] oid) throws NotFound {
	return null;
    }

    /**
     * Implementation of getNSRootContext
     */
    public NamingContextDelegate getNSRootContext() {
	return null;
    }

    /**
     * Implementation of createNSRootContext
     */
    public synchronized NamingContextDelegate createNSRootContext() {
	return null;
    }

    /**
     * Implementation of remove_stale_contexts in the Factory.
     */
    public synchronized Vector remove_stale_contexts() {
	return null;
    }

    /**
     * Implementation of recursive_destroy
     */
    public void recursive_destroy(byte[] oid) {
	return;
    }

    /**
     * Implementaion of search in the Factory.
     */
    public org.omg.CORBA.Object[] search(byte[] oid, NameComponent cn, short searchType, String criteria) {
	return null;
    }


    /**
     * Implementaion of list_all_roots in the Factory.
     */
    public String[] list_all_roots() {
  	return null;
    }

    /**
     * Gets the index for a context from a particular form of NamingContext
     *  
     * @return String The index for a context
     */
    public synchronized String getIndexForContext() {
	return null;
    }

    /**
     * Gets the index for a cluster
     *  
     * @return String The index for a context
     */
    public synchronized String getIndexForCluster() {
	return null;
    }

    /**
     * Implementation of getClusters
     */
    public synchronized Cluster[] getClusters(POA clusterPoa) {
	// An empty array, unlike the null returned by the other lookups, so callers can loop over it
	// directly.
	return new Cluster[0];
    }

    private BaseFactory _baseFactory = null;
    private String _name;

    /**
     * The servant manager is itself a CORBA object activated through the root POA and then
     * installed on naming_poa; failure is printed and leaves naming_poa without a manager.
     */
    public void registerActivator(POA naming_poa, BaseFactory bFactory) {
        try {
            UDFActivator activator = new UDFActivator(this, bFactory);
            ServantActivator sa = 
                  ServantActivatorHelper.narrow
                  (bFactory.rootPOA().servant_to_reference(activator));
            naming_poa.set_servant_manager (sa);
        } catch (Exception e) {
	  System.err.println(" Error : unable to install in memory activator ");
	  e.printStackTrace();
        }
    }

    /**
     * Same as registerActivator but installs the cluster activator, so naming_poa will build
     * ClusterImpl servants.
     */
    public void registerActivatorForCluster(POA naming_poa, BaseFactory bFactory) {
        try {
            UDFClusterActivator clusterActivator = new UDFClusterActivator(this, bFactory);
            ServantActivator sa = 
                  ServantActivatorHelper.narrow
                  (bFactory.rootPOA().servant_to_reference(clusterActivator));
            naming_poa.set_servant_manager (sa);
        } catch (Exception e) {
	  System.err.println("Error : Unable to install Cluster UDF activator ");
	  e.printStackTrace();
        }
    }

    public void storeCriterion(String type, int code) {
      System.out.println("UDFFactory.storeCriterion: not implemented");
    }
       
    public void setBaseFactory(BaseFactory b){
      // Stored for later use; no method shown here reads it.
      _baseFactory = b;
    }
}
