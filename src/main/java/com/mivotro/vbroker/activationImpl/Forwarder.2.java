package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.extension.CreationImplDef;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A registered implementation and the child objects and statuses it forwards to.
 */
public interface Forwarder extends IDLEntity
{
    
    CreationImplDef registration_info();

    boolean isActive();

    ImplementationStatus status();

    org.omg.CORBA.Object getObject(String poa, String objectName);

    org.omg.CORBA.Object getObjectWithId(String poa, String objectName, byte[] id);
    
    org.omg.CORBA.Object currentlyActive();
    
    /**
     * Children are keyed by a unique_id together with their object reference.
     */
    void setObject(int unique_id, org.omg.CORBA.Object objRef);
    
    void removeChild(int unique_id, org.omg.CORBA.Object objRef);

    void removeChildren();

    ObjectStatusWrapper createObjectStatusWrapper(int unique_id,
						  State state,
						  org.omg.CORBA.Object objRef);

    ObjectStatusWrapper getStatus(int state,
				  org.omg.CORBA.Object objRef);

    /**
     * Called from ExecInfo after removeChild when a spawned process ends or its output fails.
     */
    void destroyForStatus(ObjectStatusWrapper wp);

}
