/*
 * Declares the vendor operations that an object reference's delegate must supply on top of
 * LocalDelegate: binding and rebinding, bind options, IOR access, connections and request streams,
 * client policy overrides and a reference-type byte. Nearly every method takes the target
 * reference as its first argument, so one delegate can serve whichever reference calls it.
 * ObjectImpl forwards its underscore methods here by passing itself as that argument. Subclasses
 * must implement all abstract members; getPOAObjectId is the only method with a default body.
 */
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.ActivationRecordHolder;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;

/**
 * A <code>Delegate</code> is the specialized class attached to a
 * remote <code>Object</code> that implements its CORBA functionality.
 *
 * @see org.omg.CORBA.Object
 * @see ObjectImpl
 */
public abstract class Delegate extends LocalDelegate {

  //----------------------
  // Public methods, added
  //----------------------
  public
  abstract BindOptions bind_options(org.omg.CORBA.Object obj);

  /**
   * Setter counterpart of bind_options(obj); the two overloads differ only in arity.
   */
  public 
  abstract void bind_options(org.omg.CORBA.Object obj, BindOptions options);

  public
  abstract ActivationRecordHolder getARH();


  public
  abstract BOA boa(org.omg.CORBA.Object obj);

  public
  abstract void bind(org.omg.CORBA.Object obj);

  public
  abstract void _vis_rebind(org.omg.CORBA.Object obj, boolean force_rebind);

  public
  abstract org.omg.CORBA.Object resolve_reference(org.omg.CORBA.Object obj, String id);

  public
  abstract String object_name(org.omg.CORBA.Object obj);

  public
  abstract String repository_id(org.omg.CORBA.Object obj);

  public
  abstract boolean is_bound(org.omg.CORBA.Object obj);

  public
  abstract boolean is_persistent(org.omg.CORBA.Object obj);

  public
  abstract ObjectId object_id(org.omg.CORBA.Object obj);

  public
  abstract IOR ior(org.omg.CORBA.Object obj);

  public
  abstract IORValue ior_value(org.omg.CORBA.Object obj);

  /**
   * Obtains a {@link Connection} for invocations on the specified object.
   *
   * @param target the target <code>Object</code> reference.
   */
  public
  abstract Connection connection(org.omg.CORBA.Object target);

  /**
   * Returns the stream into which a stub marshals the arguments for opName; responseExpected false
   * marks a oneway call with no reply.
   */
  public
  abstract org.omg.CORBA.portable.OutputStream request(org.omg.CORBA.Object obj, String opName, boolean responseExpected);

  public
  abstract ProtocolConnector connector(org.omg.CORBA.Object obj);


  //----------------------------
  // Public methods, policies
  //----------------------------
  public
  abstract Policy get_client_policy(org.omg.CORBA.Object obj, int type);

  public
  abstract Policy[] get_policy_overrides(org.omg.CORBA.Object obj, int[] types);

  public
  abstract org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object obj, Policy[] policies, SetOverrideType set_add)
    throws InvalidPolicies;

  public
  abstract boolean validate_connection(org.omg.CORBA.Object obj, PolicyListHolder p);

  public
  abstract void set_codebase(String codebase);

  public
  abstract byte refType();
  
  public
  abstract void refType(byte rt);

  /**
   * Unlike is_local, this takes no target reference, and ObjectImpl._vis_is_local calls it without
   * passing one.
   */
  public
  abstract boolean _vis_is_local();

  /**
   * Default for delegates that have no POA object id: returns null, so callers must handle null.
   * Subclasses may override it.
   */
  public
  byte[] getPOAObjectId(org.omg.CORBA.Object self) {
      return null;
  }
}
