package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Whether binding is put off until the first request.
 */
public final class DeferBindPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.DeferBindPolicy
{
	private final boolean _value;

	public DeferBindPolicyImpl(boolean value)
	{
		// policy_type() reports 1447645957, and _is_a answers for DeferBindPolicy and
		// CORBA::Policy.
		super(new String[] { com.mivotro.vbroker.QoSExt.DeferBindPolicyHelper.id() }, 1447645957);
		_value = value;
	}

	public boolean value()
	{
		return _value;
	}
}
