/*
 * Holds at most one Policy per policy type in an int-keyed map, so adding a policy replaces any
 * earlier one of the same type. Bulk updates check the whole input for repeated types first, then
 * replace or merge the stored set.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.util.UnGuardedIntMap;

import java.util.Enumeration;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

public final class PolicyContainer  {

  public Policy get_policy (int type) {
    return (Policy)_elements.get (type);
  }
  Policy[] get_policy_overrides (int[] ts) {
    if (ts == null) throw new org.omg.CORBA.BAD_PARAM ("Null array value!");
    int len = ts.length;
    // An empty type list means every stored policy.
    if (len == 0) return get_all_policy_overrides();

    // Matches are counted first to size the array exactly, so a type listed twice is returned
    // twice.
    int count = 0;
    for (int i=0; i<len; i++) {
      Object o = _elements.get(ts[i]);
      if (o != null)
	++count;
    }
    Policy[] policies = new Policy[count];
    for (int i=0; i<len; i++) {
      Object o = _elements.get(ts[i]);
      if (o != null) {
	// The array fills from the end, so results come in reverse request order. For {A, B, C} with
	// only A and C stored, count starts at 2, A lands at index 1 and C at index 0.
	--count;
	policies[count] = (Policy)o;
      }
    }
    return policies;
  }

  public Policy[] get_all_policy_overrides () {
    Policy[] policies = new Policy[_elements.size()];
    _elements.copyInto (policies);
    return policies;
  }

  public void set_policy_overrides (Policy[] policies, SetOverrideType ot) {
    if (policies == null)
      throw new org.omg.CORBA.BAD_PARAM ("Null Policy!");

    // A duplicated type throws before anything is stored, which leaves the current policies
    // untouched.
    _checkPolicyTypes.clear();
    for (int i = 0; i < policies.length; i++)
      if (_checkPolicyTypes.put (policies[i].policy_type(), policies[i]) != null)
	throw new org.omg.CORBA.BAD_PARAM("Duplicated Policy Type", 1330446366, CompletionStatus.COMPLETED_NO);
    // SET_OVERRIDE drops every stored policy first, while ADD_OVERRIDE keeps them and overwrites
    // only the types given.
    if (ot == SetOverrideType.SET_OVERRIDE)
      clear();
    for (int i = 0; i < policies.length; i++)
      addPolicy (policies[i]);
  }

  public void addPolicy (Policy policy) {
    if (policy == null)
      throw new org.omg.CORBA.BAD_PARAM ("Null Policy!");

    _elements.put(policy.policy_type(), policy);
  }

  void clear () { _elements.clear(); }

  public int size () { return _elements.size(); }

  Enumeration elements () { return _elements.elements(); }

  public String toString () {
    return "class PolicyContainer{policies=" + _elements + "}";
  }

  private final UnGuardedIntMap _elements  = new UnGuardedIntMap(31);
  private final UnGuardedIntMap _checkPolicyTypes  = new UnGuardedIntMap(10);

}
