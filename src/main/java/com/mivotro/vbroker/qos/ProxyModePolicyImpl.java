package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * GIOP proxy mode: 1 for pass-through, 0 for normal.
 */
public final class ProxyModePolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ProxyModePolicy
{
	private final short _value;

	public ProxyModePolicyImpl(short value)
	{
		super(new String[] { com.mivotro.vbroker.QoSExt.ProxyModePolicyHelper.id() }, 1447645971);
		_value = value;
	}

	public short proxy_mode()
	{
		// The value is returned as given; nothing here checks that it is 0 or 1.
		return _value;
	}
}
