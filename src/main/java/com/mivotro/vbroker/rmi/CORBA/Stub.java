/*
 * Gives RMI-over-IIOP stubs the broker's extended object operations by casting the delegate
 * installed on the stub to the broker's own Delegate type and forwarding each call. Every method
 * needs a delegate to be set already, and that delegate must be the broker's implementation for
 * the cast to succeed. All methods except _vis_is_local pass the stub itself as the target, so the
 * delegate answers for this particular reference.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.portable.Delegate;

/**
 * A representation of a remote object reference for RMI/OMG IIOP remote objects.
 * 
 */
public abstract class Stub 
    extends javax.rmi.CORBA.Stub
    implements com.mivotro.vbroker.CORBA.Object, java.rmi.Remote
{    
    public BOA _boa () {
        return ((Delegate) _get_delegate()).boa (this);
    }
    
    public String _object_name () {
        return ((Delegate) _get_delegate()).object_name (this);
    }
    
    public String _repository_id () {
        return ((Delegate) _get_delegate()).repository_id (this);
    }
    
    /**
     * Inverts the delegate's is_local answer, so a stub whose target is served inside this process
     * reports false.
     */
    public boolean _is_remote() {
        return !((Delegate) _get_delegate()).is_local (this);
    }

    public boolean _is_bound() {
        return ((Delegate) _get_delegate()).is_bound (this);
    }
    
    /**
     * Asks the delegate to bind this reference; _is_bound reports the resulting state.
     */
    public void _bind() {
        ((Delegate) _get_delegate()).bind (this);
    }
    
    public void _vis_rebind(boolean is_rebind) {
        ((Delegate) _get_delegate())._vis_rebind (this,is_rebind);
    }
    public com.mivotro.vbroker.IOP.IOR _ior() {
        return ((Delegate) _get_delegate()).ior (this);
    }
    
    public com.mivotro.vbroker.IOP.IORValue _ior_value() {
        return ((Delegate) _get_delegate()).ior_value (this);
    }
    
    public boolean _is_persistent() {
        return ((Delegate) _get_delegate()).is_persistent (this);
    }
    
    /**
     * Setter half of an overloaded pair; the no-argument form below reads back what the delegate
     * holds for this stub.
     */
    public void _bind_options(com.mivotro.vbroker.CORBA.BindOptions options) {
        ((Delegate) _get_delegate()).bind_options (this,options);
    }
    
    public com.mivotro.vbroker.CORBA.BindOptions _bind_options() {
        return ((Delegate) _get_delegate()).bind_options (this);
    }
    
    /**
     * The returned object comes from the delegate, resolved relative to this stub's reference.
     */
    public org.omg.CORBA.Object _resolve_reference(String uri) {
        return ((Delegate) _get_delegate()).resolve_reference (this,uri);
    }
    
    public org.omg.CORBA.Policy _get_client_policy(int type) {
        return ((Delegate) _get_delegate()).get_client_policy (this,type);
    }
    
    public org.omg.CORBA.Policy[] _get_policy_overrides(int types[]) {
        return ((Delegate) _get_delegate()).get_policy_overrides (this,types);
    }
    /**
     * Returns the object the delegate produces for the given policies and override mode, rather
     * than reporting success.
     */
    public org.omg.CORBA.Object _set_policy_overrides(org.omg.CORBA.Policy[] policies,
                                                      org.omg.CORBA.SetOverrideType set)
        throws org.omg.CORBA.InvalidPolicies {
        return ((Delegate) _get_delegate()).set_policy_overrides (this,policies,set);
    }
    public boolean _validate_connection(org.omg.CORBA.PolicyListHolder inconsistentPolicies) {
        return ((Delegate) _get_delegate()).validate_connection (this,inconsistentPolicies);
    }
    
    /**
     * Unlike the other forwarding methods, no stub argument is passed; the delegate answers about
     * itself.
     */
    public boolean _vis_is_local() {
        return ((Delegate) _get_delegate())._vis_is_local();
    }
}
