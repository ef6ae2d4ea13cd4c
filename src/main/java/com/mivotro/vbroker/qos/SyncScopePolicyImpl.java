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
		// The type comes from the Messaging constant, so it matches any lookup that uses
		// SYNC_SCOPE_POLICY_TYPE.
		super(new String[] { org.omg.Messaging.SyncScopePolicyHelper.id() }, org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE.value);
		_value = value;
	}

	public short synchronization()
	{
		return _value;
	}
}
