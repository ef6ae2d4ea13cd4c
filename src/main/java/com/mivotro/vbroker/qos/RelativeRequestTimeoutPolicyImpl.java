package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Time allowed for sending a request, in units of 100 nanoseconds; 0 means no limit.
 */
public final class RelativeRequestTimeoutPolicyImpl extends PolicyImpl implements org.omg.Messaging.RelativeRequestTimeoutPolicy
{
	private final long _value;

	public RelativeRequestTimeoutPolicyImpl(long value)
	{
		super(new String[] { org.omg.Messaging.RelativeRequestTimeoutPolicyHelper.id() }, org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value);
		_value = value;
	}

	/**
	 * At 100 ns per unit, 10000000 is one second, and 0 sets no limit.
	 */
	public long relative_expiry()
	{
		return _value;
	}
}
