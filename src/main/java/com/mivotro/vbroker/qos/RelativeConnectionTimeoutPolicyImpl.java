package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Time allowed for setting up a connection, in units of 100 nanoseconds; 0 means no limit.
 */
public final class RelativeConnectionTimeoutPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy
{
	private final long _value;

	public RelativeConnectionTimeoutPolicyImpl(long value)
	{
		super(new String[] { com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicyHelper.id() }, 1447645956);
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
