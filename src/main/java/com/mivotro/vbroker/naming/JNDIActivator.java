package com.mivotro.vbroker.naming;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JNDIActivator extends ServantActivatorPOA{

    JNDIFactory innerFact;
    BaseFactory     outerFact;


    JNDIActivator(JNDIFactory innerFact, BaseFactory outerFact ){
        this.innerFact = innerFact;
        this.outerFact = outerFact;
    }
    /**
     * Builds a context servant on first request. The full name is the factory name, "/", and the
     * id decoded with the default charset, e.g. "NS" and "ctx1" give "NS/ctx1". Any lookup failure
     * becomes OBJECT_NOT_EXIST.
     */
    public Servant incarnate(byte[] id, POA adapter) throws ForwardRequest {

        Servant servant;
        // new String(id) decodes with the platform default charset. destroy deactivates with
        // getOID().getBytes() in the same charset, so both sides must keep using it or the name
        // will not match the stored one.
        String contextFullName = outerFact.name() + "/" + new String(id);
        try {
                servant = new NamingContextExtWrapper(contextFullName, innerFact.getEntry(id), outerFact);
        }
        catch(Exception e) {
            // A missing id and a store failure both reach the client as OBJECT_NOT_EXIST. The
            // cause is not logged.
            throw new OBJECT_NOT_EXIST();
        }
        return servant;
    }

   /**
    * Nothing to release when a context servant is deactivated.
    */
   public void etherealize(byte[] oid, POA adapter, Servant serv, boolean cleanup_in_progress, boolean remaining_activations){

   }

}
