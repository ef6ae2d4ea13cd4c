package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Whether the reference gets a connection of its own.
 */
public final class ExclusiveConnectionPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy
{
	private final boolean _value;

	public ExclusiveConnectionPolicyImpl(boolean value)
	{
		// policy_type() reports 1447645984, and _is_a answers for ExclusiveConnectionPolicy as
		// well as CORBA::Policy.
		super(new String[] { com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicyHelper.id() }, 1447645984);
		_value = value;
	}

	public boolean value()
	{
		return _value;
	}
}
