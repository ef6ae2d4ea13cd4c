package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Messaging rebind policy: whether a reference may transparently rebind or follow forwards.
 */
public final class RebindPolicyImpl extends PolicyImpl implements org.omg.Messaging.RebindPolicy
{
	private final short _value;

	public RebindPolicyImpl(short value)
	{
		// The type comes from the Messaging constant, so it matches any lookup that uses
		// REBIND_POLICY_TYPE.
		super(new String[] { org.omg.Messaging.RebindPolicyHelper.id() }, org.omg.Messaging.REBIND_POLICY_TYPE.value);
		_value = value;
	}

	public short rebind_mode()
	{
		return _value;
	}
}
