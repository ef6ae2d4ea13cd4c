package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Whether requests always go through a GIOP proxy.
 */
public final class ProxyPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ProxyPolicy
{
	private final short _value;

	public ProxyPolicyImpl(short value)
	{
		// policy_type() reports 1447645969, and _is_a answers for ProxyPolicy and CORBA::Policy.
		super(new String[] { com.mivotro.vbroker.QoSExt.ProxyPolicyHelper.id() }, 1447645969);
		_value = value;
	}

	public short value()
	{
		return _value;
	}
}
