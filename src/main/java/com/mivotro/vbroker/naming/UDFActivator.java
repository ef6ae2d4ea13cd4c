/*
 * Creates naming-context servants on demand for a POA. incarnate builds a path from the outer
 * factory's name, a slash and the object id, gets the matching delegate from the inner factory,
 * and wraps both in a NamingContextExtWrapper. etherealize releases nothing.
 */
package com.mivotro.vbroker.naming;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class UDFActivator extends ServantActivatorPOA {

    UDFFactory innerFact;
    BaseFactory outerFact;

    UDFActivator(UDFFactory udf, BaseFactory bf) {
	super();
	innerFact = udf;
	outerFact = bf;
    }

    public Servant incarnate(byte[] oid, POA adapter) throws ForwardRequest  {
        // create a fully-qualified name for this new context
        String fqn = new StringBuffer().append(outerFact.name()).append("/")
                                       .append(new String(oid)).toString();
        NamingContextExtWrapper ncExt;
        try {
            ncExt = new NamingContextExtWrapper(fqn, innerFact.getEntry(oid), outerFact);
            return ncExt;
        } catch (Exception e) {
            throw new OBJECT_NOT_EXIST();
        }
    }

    public void etherealize(byte[] oid, POA adapter, Servant servant,
                            boolean cleanup_in_progress,
                            boolean remaining_activations) {
	//ignore; nothing to release.
    }
}
