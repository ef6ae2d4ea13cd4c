package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicyHelper;

/**
 * Local policy of type 1447645954 holding one value.
 */
public class ServerEnginePolicyImpl extends PolicyImpl implements ServerEnginePolicy
{
	private String[] _value;

	public ServerEnginePolicyImpl(String[] value)
	{
		super(new String[] { ServerEnginePolicyHelper.id() }, 1447645954);
		// The array is kept as given and value() returns it, so a caller's later changes show
		// through.
		_value = value;
	}

	public String[] value()
	{
		return _value;
	}
}
