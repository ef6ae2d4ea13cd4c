package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.ThreadLocal;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyCurrent;
import org.omg.CORBA.SetOverrideType;

/**
 * PolicyCurrent: the policy overrides of the calling thread. They are kept in the thread's
 * qosContext, where the client engine looks them up after the object's own overrides.
 */
public final class CurrentImpl extends PseudoObject implements PolicyCurrent
{
	private final ORB _orb;

	CurrentImpl(ORB orb)
	{
		_orb = orb;
	}

	public Policy[] get_policy_overrides(int[] ts)
	{
		// Only set_policy_overrides creates the container, so a thread that never set overrides
		// gets an empty array.
		PolicyContainer policies = (PolicyContainer) _orb.getThreadLocalObject().qosContext;
		if (policies == null)
			return new Policy[0];
		return policies.get_policy_overrides(ts);
	}

	public void set_policy_overrides(Policy[] policies, SetOverrideType ot)
	{
		ThreadLocal tl = _orb.getThreadLocalObject();
		// The container is created on the first set, so the thread's overrides persist across
		// later calls.
		if (tl.qosContext == null)
			tl.qosContext = new PolicyContainer();
		((PolicyContainer) tl.qosContext).set_policy_overrides(policies, ot);
	}
}
