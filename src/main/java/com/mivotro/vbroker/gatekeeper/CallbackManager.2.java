package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.portable.IDLEntity;

/**
 * <code>CallbackManager</code> interface defines the structure of the manager
 * for the callback connections used by the <code>Gatekeeper</code> server.
 */

public interface CallbackManager
	extends IDLEntity
{
    /**
     * Returns null when no factory is registered under the name; CCMImpl turns that into
     * INITIALIZE.
     */
    public CallbackListenerFactory getListener(String name);
    public void addListener(String name, CallbackListenerFactory listener);
}
