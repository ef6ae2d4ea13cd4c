/*
 * Extends the standard CORBA object reference with broker-specific queries and controls: binding
 * state and options, IOR access, persistence, locality checks, reference resolution and client
 * policy overrides. It only declares signatures, so each behaviour comes from the implementing
 * class.
 */
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;

public interface Object extends org.omg.CORBA.Object {
    public org.omg.CORBA.ORB _orb();

    public BOA _boa();

    /**
     * Returns the name of the object.
     */
    public String _object_name();

    /**
     * Returns the Repository ID of the object.
     */
    public String _repository_id();

    public boolean _is_local();

    public boolean _is_remote();

    public boolean _is_bound();

    public void _bind();

    public void _vis_rebind(boolean after_exception);

    public IOR _ior();

    public IORValue _ior_value();

    public boolean _is_persistent();

    /**
     * The setter and getter for bind options share one name and differ only in whether an argument
     * is passed.
     */
    public void _bind_options(BindOptions new_options);

    public BindOptions _bind_options();

    public org.omg.CORBA.Object _resolve_reference(String reference_id);

    public Policy _get_client_policy(int policy_type);

    public Policy[] _get_policy_overrides( int[] ts);

    public org.omg.CORBA.Object _set_policy_overrides( Policy[] policies, SetOverrideType set_add) throws InvalidPolicies;

    public boolean _validate_connection(PolicyListHolder inconsistent_policies);

    public boolean _vis_is_local();
}
