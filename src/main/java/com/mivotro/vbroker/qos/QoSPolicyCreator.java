/*
 * Builds QoS policy objects from a policy type and an Any holding its value, for the ORB's policy
 * creation chain. Each supported type extracts one fixed value kind from the Any. The two relative
 * timeouts are the exception and accept either a long or an unsigned long long.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.QoSExt.REBIND_FORWARD_POLICY_TYPE;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.TCKind;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE;

public class QoSPolicyCreator implements PolicyCreationInterceptor {

	/**
	 * Returns the _types array itself, which lists the same eleven types that create_policy
	 * handles.
	 */
	public int[] supported_policy_types() {
		return _types;
	}

	public Policy create_policy(int policy_type, Any val) throws PolicyError {
		switch (policy_type) {
		case REBIND_POLICY_TYPE.value:
			return new RebindPolicyImpl(val.extract_short());
		case SYNC_SCOPE_POLICY_TYPE.value:
			return new SyncScopePolicyImpl(val.extract_short());
		case RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value:
			// A tk_long value is a 32-bit int widened to long. Any kind other than these two
			// raises BAD_OPERATION naming the kind's number.
			switch (val.type().kind().value()) {
			case TCKind._tk_long:
				return new RelativeRequestTimeoutPolicyImpl(val.extract_long());
			case TCKind._tk_ulonglong:
				return new RelativeRequestTimeoutPolicyImpl(val.extract_ulonglong());
			default:
				throw new BAD_OPERATION(
					"unable to extract long value: unsuitable kind #" + val.type().kind().value()
				);
			}
		case RELATIVE_RT_TIMEOUT_POLICY_TYPE.value:
			switch (val.type().kind().value()) {
			case TCKind._tk_long:
				return new RelativeRoundtripTimeoutPolicyImpl(val.extract_long());
			case TCKind._tk_ulonglong:
				return new RelativeRoundtripTimeoutPolicyImpl(val.extract_ulonglong());
			default:
				throw new BAD_OPERATION(
					"unable to extract long value: unsuitable kind #" + val.type().kind().value()
				);
			}
		case 1447645956:
			// Unlike the two timeouts above, this type reads only an unsigned long long.
			return new RelativeConnectionTimeoutPolicyImpl(val.extract_ulonglong());
		case 1447645957:
			return new DeferBindPolicyImpl(val.extract_boolean());
		case 1447645968:
			return new TunnelPolicyImpl(val.extract_short());
		case 1447645969:
			return new ProxyPolicyImpl(val.extract_short());
		case 1447645970:
			return new SecurityPolicyImpl(val.extract_short());
		case REBIND_FORWARD_POLICY_TYPE.value:
			return new RebindForwardPolicyImpl(val.extract_short());
		case 1447645984:
			return new ExclusiveConnectionPolicyImpl(val.extract_boolean());
		}
		// Any type without a case above ends here, so a type added to _types also needs a case in
		// the switch.
		throw new PolicyError();
	}

	/**
	 * Keep this in step with the switch in create_policy: both cover the same eleven types, in
	 * different orders.
	 */
	static final int[] _types = {
		1447645969,
		1447645968,
		1447645970,
		1447645957,
		REBIND_POLICY_TYPE.value,
		1447645956,
		RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value,
		RELATIVE_RT_TIMEOUT_POLICY_TYPE.value,
		SYNC_SCOPE_POLICY_TYPE.value,
		1447645984,
		REBIND_FORWARD_POLICY_TYPE.value
	};
}
