package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.ServantTimeoutPolicy;
import com.mivotro.vbroker.PortableServerExt.ServantTimeoutPolicyHelper;

/**
 * Local policy of type 1447645955 holding one value.
 */
public class ServantTimeoutPolicyImpl extends PolicyImpl implements ServantTimeoutPolicy
{
	private int _value;

	public ServantTimeoutPolicyImpl(int value)
	{
		// The type matches POAPolicyCreator, which reads this value from the Any as a CORBA long.
		super(new String[] { ServantTimeoutPolicyHelper.id() }, 1447645955);
		_value = value;
	}

	public int value()
	{
		return _value;
	}
}
