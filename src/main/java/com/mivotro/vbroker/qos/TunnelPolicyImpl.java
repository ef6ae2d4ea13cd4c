package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Whether requests are always tunnelled.
 */
public final class TunnelPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.TunnelPolicy
{
	private final short _value;

	public TunnelPolicyImpl(short value)
	{
		// policy_type() reports 1447645968, and _is_a answers for TunnelPolicy and CORBA::Policy.
		super(new String[] { com.mivotro.vbroker.QoSExt.TunnelPolicyHelper.id() }, 1447645968);
		_value = value;
	}

	public short value()
	{
		return _value;
	}
}
