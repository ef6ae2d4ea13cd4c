package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Whether requests always use a secure transport.
 */
public final class SecurityPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.SecurityPolicy
{
	private final short _value;

	public SecurityPolicyImpl(short value)
	{
		// policy_type() reports 1447645970, and _is_a answers for SecurityPolicy and
		// CORBA::Policy.
		super(new String[] { com.mivotro.vbroker.QoSExt.SecurityPolicyHelper.id() }, 1447645970);
		_value = value;
	}

	public short value()
	{
		return _value;
	}
}
