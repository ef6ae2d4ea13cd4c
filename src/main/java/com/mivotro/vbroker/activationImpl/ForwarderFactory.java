/*
 * Declares a factory that builds a Forwarder from a CreationImplDef, possibly throwing
 * InvalidPath, plus accessors for a next-UID source, a timeout, an OAD and a settable
 * destroy-on-removal flag.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.extension.CreationImplDef;

import org.omg.CORBA.portable.IDLEntity;

public interface ForwarderFactory extends IDLEntity {

    public Forwarder createForwarder(CreationImplDef reg_info)
    throws InvalidPath;

    public int nextUID();
    public int timeout();
    public OAD oad();
    public boolean destroy_on_removal();
    public void destroy_on_removal(boolean value);
}
