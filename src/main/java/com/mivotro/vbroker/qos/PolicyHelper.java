/*
 * Resolves which policy applies to one object reference, falling back from its own overrides
 * through broader scopes to the ORB defaults. The ORB policy manager and default container are
 * fetched once at construction. The object-level container is created only when overrides are set
 * or read through this helper. Lookups and updates synchronize on the helper.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.SimpleStringBuffer;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

public final class PolicyHelper {

	public PolicyHelper(ORB orb) {
		_orb = orb;
		_defaultPolicies = _orb.getDefaultPolicies();

		_orbPolicyManager = (ManagerImpl) _orb.getORBPolicyManager();
		// Construction fails with INTERNAL when the ORB has no policy manager, so later lookups
		// need no null check on it.
		if (_orbPolicyManager == null)
			throw new INTERNAL("ORBPolicyManager package missing!");
	}

	/**
	 * This is created on first use. get_client_policy tests the field directly, so plain policy
	 * lookups never allocate it.
	 */
	private PolicyContainer objectPolicies() {
		if (_objectPolicies == null)
			_objectPolicies = new PolicyContainer();
		return _objectPolicies;
	}

	public synchronized Policy get_policy(int policy_type) {
		return get_client_policy(policy_type);
	}

	public synchronized void set_policy_overrides(Policy[] policies, SetOverrideType ot) {
		objectPolicies().set_policy_overrides(policies, ot);
	}

	public synchronized Policy[] get_policy_overrides(int[] ts) {
		return objectPolicies().get_policy_overrides(ts);
	}

	public boolean ObjectRebind() {
		return _objectRebind;
	}

	// Lookup order: object, thread, ORB, then default policies.
	public synchronized Policy get_client_policy(int policy_type) {
		Policy policy = null;

		if (_objectPolicies != null)
			policy = objectPolicies().get_policy(policy_type);

		// This is set once an object-level rebind policy is resolved and is never cleared here, so
		// ObjectRebind stays true afterwards.
		if ((policy != null) && (policy.policy_type() == org.omg.Messaging.REBIND_POLICY_TYPE.value))
			_objectRebind = true;

		if (policy != null) {
			return policy;
		}

		// Thread overrides come from the ORB's thread-local object and are skipped when that
		// context is null.
		PolicyContainer threadPolicies = (PolicyContainer) _orb.getThreadLocalObject().qosContext;
		if (threadPolicies != null)
			policy = threadPolicies.get_policy(policy_type);

		if (policy != null) {
			return policy;
		}

		policy = _orbPolicyManager.get_policy(policy_type);
		if (policy != null) {
			return policy;
		}

		policy = _defaultPolicies.get_policy(policy_type);
		if (policy != null) {
			return policy;
		}
		// This is reached only when no scope, defaults included, holds the type.
		throw new INV_POLICY("Could not get policy of type " + policy_type);
	}

	public String toString() {
		SimpleStringBuffer buf = new SimpleStringBuffer();
		buf.append("class PolicyHelper{_orbPolicies=");
		buf.append(_orbPolicyManager.toString());

		buf.append(", threadPolicies=");
		PolicyContainer threadPolicies =
		    (PolicyContainer) _orb.getThreadLocalObject().qosContext;
		buf.append(threadPolicies != null ? threadPolicies.toString() : "{}");

		buf.append(", objectPolicies=");
		buf.append(_objectPolicies != null ? _objectPolicies.toString() : "{}");
		buf.append(", defaultPolicies=");
		buf.append(_defaultPolicies.toString());
		buf.append("}");
		return buf.toString();
	}

	private final ORB _orb;
	private PolicyContainer _defaultPolicies = null;
	private ManagerImpl _orbPolicyManager = null;
	private PolicyContainer _objectPolicies;
	private boolean _objectRebind;

}
