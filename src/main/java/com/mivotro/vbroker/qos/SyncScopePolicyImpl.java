package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * Messaging sync scope policy: how far a oneway request gets before the caller goes on.
 */
public final class SyncScopePolicyImpl extends PolicyImpl implements org.omg.Messaging.SyncScopePolicy
{
	private final short _value;

	public SyncScopePolicyImpl(short value)
	{
		super(new String[] { org.omg.Messaging.SyncScopePolicyHelper.id() }, 24);
		_value = value;
	}

	public short synchronization()
	{
		return _value;
	}
}
