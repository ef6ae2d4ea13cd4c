package com.mivotro.vbroker.naming;

import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JNDIClusterActivator extends ServantActivatorPOA {

    JNDIFactory innerFact;
    BaseFactory     outerFact;

    JNDIClusterActivator(JNDIFactory innerFact,
                             BaseFactory     outerFact) {
        this.innerFact = innerFact;
        this.outerFact = outerFact;
    }

    /**
     * Builds a ClusterImpl named by the bare id, with no factory prefix. If getEntry or the
     * constructor throws, the exception is dropped and null is returned.
     */
    public Servant incarnate(byte[] id,
                             POA adapter) throws
                                         ForwardRequest {

        ClusterImpl servant = null;
        // The name is decoded with the platform default charset. Unlike contexts, it carries no
        // factory prefix.
        String name = new String(id);

        // Get the stored entry from the JNDI factory

        try {
            // getEntry is given the raw id bytes, not the decoded name.
            servant = new ClusterImpl(name,
                                      innerFact.getEntry(id),
                                      outerFact);
        }
        catch (Exception e) {}

        // This is null whenever getEntry or the ClusterImpl constructor threw.
        return servant;
    }

    /**
     * Nothing to release when a cluster servant is deactivated.
     */
    public void etherealize(byte[] oid,
                            POA adapter,
                            Servant serv,
                            boolean cleanup_in_progress,
                            boolean remaining_activations) {}

}
