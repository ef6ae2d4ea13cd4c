/*
 * Declares the operations a forwarder exposes as an IDL entity: its creation registration info,
 * whether it is active and its status, lookup of object references by name and address (optionally
 * with a POA byte array), and bookkeeping of child objects and per-UID object status wrappers.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.extension.CreationImplDef;

import org.omg.CORBA.portable.IDLEntity;

public interface Forwarder extends IDLEntity {
    public CreationImplDef registration_info();

    public boolean isActive();

    public ImplementationStatus status();
    public org.omg.CORBA.Object getObject(String name, String address);
    public org.omg.CORBA.Object getObjectWithId(String name, String address, byte[] poa);
    public org.omg.CORBA.Object currentlyActive();
    public void setObject(int id, org.omg.CORBA.Object obj);
    public void removeChild(int uid, org.omg.CORBA.Object child_ref);
    public void removeChildren();

    public ObjectStatusWrapper createObjectStatusWrapper(int uid, State state, org.omg.CORBA.Object object);
    public ObjectStatusWrapper getStatus(int uid, org.omg.CORBA.Object objRef);
    public void destroyForStatus(ObjectStatusWrapper objStatus);

}
