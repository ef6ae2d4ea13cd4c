/*
 * Gives each vendor object reference its behaviour by forwarding calls to the attached delegate,
 * cast to the vendor Delegate, with the reference itself as the target argument. The three
 * java.lang.Object overrides fall back to identity semantics when no delegate is set, which the
 * standard base signals with BAD_OPERATION. This lets an unattached stub still be hashed, compared
 * and printed. Every other method needs a delegate of the vendor Delegate type.
 */
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;

/**
 * Default implementation for all remote <code>Object</code>s. An <code>
 * ObjectImpl</code> is tied to a <code>Delegate</code>, which implements
 * the CORBA functionality; the methods here forward to it.
 *
 * @see Delegate
 *
 */
public abstract class ObjectImpl extends org.omg.CORBA_2_3.portable.ObjectImpl
       implements com.mivotro.vbroker.CORBA.Object
{

  //----------------------------
  // Public methods, overridden
  //----------------------------
  /* (non-Javadoc)
   * @see java.lang.Object#equals(Object)
   */
  public boolean equals(Object other) {
    // With no delegate, equality falls back to reference identity, which matches the
    // identityHashCode fallback in hashCode, so the equals/hashCode contract still holds.
    try {
      return _get_delegate().equals(this, other);
    } catch (BAD_OPERATION e) {
      return (this == other);
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    try {
      return _get_delegate().hashCode(this);
    } catch (BAD_OPERATION e) {
      return System.identityHashCode(this);
    }
  }


  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Without a delegate this prints, for example, "MyStub: no delegate set" instead of throwing.
    try {
      return _get_delegate().toString(this);
    } catch (BAD_OPERATION e) {
      return (getClass().getName() + ": no delegate set");
    }
  }


  //-------------------------------------
  // Delegating methods, added
  //-------------------------------------
  public BindOptions _bind_options() {
    // Each delegating method casts the delegate. A delegate not derived from the vendor Delegate
    // raises ClassCastException, and a missing one raises BAD_OPERATION.
    return ((Delegate)_get_delegate()).bind_options(this);
  }

  public void _bind_options(BindOptions options) {
    ((Delegate)_get_delegate()).bind_options(this, options);
  }

  public BOA _boa() {
    return ((Delegate)_get_delegate()).boa(this);
  }

  public void _bind() {
    ((Delegate)_get_delegate()).bind(this);
  }

  public void _vis_rebind(boolean force_rebind) {
    ((Delegate)_get_delegate())._vis_rebind(this, force_rebind);
  }

  public org.omg.CORBA.Object _resolve_reference(String id) {
    return ((Delegate)_get_delegate()).resolve_reference(this, id);
  }

  public IOR _ior() {
    return ((Delegate)_get_delegate()).ior(this);
  }

  public IORValue _ior_value() {
    return ((Delegate)_get_delegate()).ior_value(this);
  }

  public String _object_name() {
    return ((Delegate)_get_delegate()).object_name(this);
  }

  public String _repository_id() {
    return ((Delegate)_get_delegate()).repository_id(this);
  }


  //------------------------------------------------------
  // Status methods
  //------------------------------------------------------
  public boolean  _is_remote() {
    // A reference counts as remote when the delegate's is_local check for it is false.
    return !((Delegate)_get_delegate()).is_local(this);
  }

  public boolean _is_bound() {
    return ((Delegate)_get_delegate()).is_bound(this);
  }

  public boolean _is_persistent() {
    return ((Delegate)_get_delegate()).is_persistent(this);
  }

  /**
   * Does nothing; no delegate call is made.
   */
  public void _release() { }


  //----------------------------
  // Policy methods
  //----------------------------
  public Policy _get_client_policy(int type) {
    return ((Delegate)_get_delegate()).get_client_policy(this, type);
  }

  public Policy[] _get_policy_overrides(int[] types) {
    return ((Delegate)_get_delegate()).get_policy_overrides(this, types);
  }

  public org.omg.CORBA.Object _set_policy_overrides(Policy[] policies, SetOverrideType set_add)
    throws InvalidPolicies
  {
    return ((Delegate)_get_delegate()).set_policy_overrides(this, policies, set_add);
  }

  public boolean _validate_connection(PolicyListHolder p) {
    return ((Delegate)_get_delegate()).validate_connection(this, p);
  }
  
  /**
   * Forwards without passing this reference, unlike the other status methods.
   */
  public boolean _vis_is_local()
  {
      return ((Delegate)_get_delegate())._vis_is_local();
  }

}
