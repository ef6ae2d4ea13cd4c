package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/* ChainUntypedObjectWrapperFactory is used to register and unregister
   UntypedObjectWrapperFactories.
   
   add() and remove() allow an UntypedObjectWrapperFactory to be
   registered or unregistered at the Client, Server, or Both locations. */

public interface ChainUntypedObjectWrapperFactory extends UntypedObjectWrapperFactory,
                                                        IDLEntity {
  
    /**
     * Location selects the client list, the server list or both. Any other value is ignored.
     */
    public void add( UntypedObjectWrapperFactory factory,
                     Location location );

    public void remove( UntypedObjectWrapperFactory factory,
                        Location location );

    /**
     * Any location other than CLIENT or SERVER, including BOTH, returns the sum of the two lists.
     * A factory registered for BOTH is therefore counted twice.
     */
    public int count( Location location );
}
