package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * How many location forwards a request may follow.
 */
public final class RebindForwardPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.RebindForwardPolicy
{
	private final short _value;

	public RebindForwardPolicyImpl(short value)
	{
		super(new String[] { com.mivotro.vbroker.QoSExt.RebindForwardPolicyHelper.id() }, 1447645972);
		_value = value;
	}

	public short forward_count()
	{
		// The count is held in a short, so at most 32767 forwards can be expressed.
		return _value;
	}
}
