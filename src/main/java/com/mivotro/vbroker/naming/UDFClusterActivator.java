package com.mivotro.vbroker.naming;

import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

/**
 * Builds cluster servants on demand; unlike the context activator the object id alone is the
 * cluster name.
 */
public class UDFClusterActivator extends ServantActivatorPOA {

    UDFFactory innerFact;
    BaseFactory outerFact;

    UDFClusterActivator(UDFFactory udf, BaseFactory bf) {
	super();
	innerFact = udf;
	outerFact = bf;
    }

    public Servant incarnate(byte[] oid, POA adapter) throws ForwardRequest  {
        // the object id is used as the cluster name
        String fqn = new String(oid);
        ClusterImpl clImpl = null;
        try {
            // Any exception leaves clImpl null, and null is handed back to the POA as the servant.
            clImpl = 
                       new ClusterImpl(fqn, innerFact.getEntry(oid), outerFact);
        } catch (Exception e) {
            // cluster could not be created; null is returned
        }
        return clImpl;
    }

    public void etherealize(byte[] oid, POA adapter, Servant servant,
                            boolean cleanup_in_progress,
                            boolean remaining_activations) {
	//ignore; nothing to release.
    }
}
