package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Time allowed for a request and its reply, in units of 100 nanoseconds; 0 means no limit.
 */
public final class RelativeRoundtripTimeoutPolicyImpl extends PolicyImpl implements org.omg.Messaging.RelativeRoundtripTimeoutPolicy
{
	private final long _value;

	public RelativeRoundtripTimeoutPolicyImpl(long value)
	{
		super(new String[] { org.omg.Messaging.RelativeRoundtripTimeoutPolicyHelper.id() }, org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE.value);
		_value = value;
	}

	/**
	 * At 100 ns per unit, 50000000 is five seconds, and 0 sets no limit on the round trip.
	 */
	public long relative_expiry()
	{
		return _value;
	}
}
