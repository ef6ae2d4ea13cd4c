package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdAssignmentPolicyValueHelper;
import org.omg.PortableServer.IdUniquenessPolicyValueHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValueHelper;
import org.omg.PortableServer.LifespanPolicyValueHelper;
import org.omg.PortableServer.RequestProcessingPolicyValueHelper;
import org.omg.PortableServer.ServantRetentionPolicyValueHelper;
import org.omg.PortableServer.ThreadPolicyValueHelper;

/**
 * Lets ORB.create_policy build the POA policies and the POA extension policies from an Any.
 */
class POAPolicyCreator implements PolicyCreationInterceptor
{
	public int[] supported_policy_types()
	{
		// This is the shared static array itself, so a caller that changes it changes the routing
		// for everyone.
		return _types;
	}

	/**
	 * The Any must hold the value kind that matches policy_type; only the helper's extract checks
	 * that, not this method.
	 */
	public Policy create_policy(int policy_type, Any val) throws PolicyError
	{
		switch (policy_type) {
		case 16:
			return new ThreadPolicyImpl(ThreadPolicyValueHelper.extract(val));
		case 17:
			return new LifespanPolicyImpl(LifespanPolicyValueHelper.extract(val));
		case 18:
			return new IdUniquenessPolicyImpl(IdUniquenessPolicyValueHelper.extract(val));
		case 19:
			return new IdAssignmentPolicyImpl(IdAssignmentPolicyValueHelper.extract(val));
		case 20:
			return new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValueHelper.extract(val));
		case 21:
			return new ServantRetentionPolicyImpl(ServantRetentionPolicyValueHelper.extract(val));
		case 22:
			return new RequestProcessingPolicyImpl(RequestProcessingPolicyValueHelper.extract(val));
		case 1447645953:
			return new BindSupportPolicyImpl(BindSupportPolicyValueHelper.extract(val));
		case 1447645954:
			return new ServerEnginePolicyImpl(StringSequenceHelper.extract(val));
		case 1447645955:
			return new ServantTimeoutPolicyImpl(val.extract_long());
		case 1447645958:
			return new EJBLocalPolicyImpl(val.extract_boolean());
		}
		// Any type not in the switch, for example 23 or 1447645956, is refused here.
		throw new PolicyError();
	}

	/**
	 * Must list exactly the cases of create_policy. A type missing here is never routed to this
	 * creator, and an extra type is always refused.
	 */
	static final int[] _types = {
		16, 17, 18, 19, 20, 21, 22,
		1447645953,
		1447645954,
		1447645955,
		1447645958
	};
}
