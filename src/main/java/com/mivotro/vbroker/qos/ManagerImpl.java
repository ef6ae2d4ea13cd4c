/*
 * Exposes one PolicyContainer as a CORBA PolicyManager pseudo-object, and every call delegates to
 * that container. get_policy, get_policy_overrides and set_policy_overrides synchronize on this
 * instance.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.SetOverrideType;

public final class ManagerImpl extends PseudoObject implements PolicyManager 
{
  public synchronized Policy[] get_policy_overrides (int[] ts) {
    return _overrides.get_policy_overrides(ts);
  }

  public synchronized void set_policy_overrides(Policy[] policies, SetOverrideType ot) throws InvalidPolicies {
    _overrides.set_policy_overrides (policies, ot);
  }
  public Policy[] get_all_policy_overrides ()
  {
  	return _overrides.get_all_policy_overrides();
  }

  /**
   * PolicyHelper treats a null result here as "not set at this scope" and moves on to the
   * defaults.
   */
  public synchronized Policy get_policy(int type) {
    return _overrides.get_policy(type);
  }

  private final PolicyContainer _overrides = new PolicyContainer();
}
