package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.extension.CreationImplDef;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Makes forwarders and supplies the ids and settings they share.
 */
public interface ForwarderFactory extends IDLEntity {
    
    Forwarder createForwarder(CreationImplDef info)
	throws InvalidPath;
    
    /**
     * Gives the unique_id values that label spawned processes in output.
     */
    int nextUID();

    int timeout();

    OAD oad();

    boolean destroy_on_removal ();
    void destroy_on_removal (boolean destroy_on_removal);
}
