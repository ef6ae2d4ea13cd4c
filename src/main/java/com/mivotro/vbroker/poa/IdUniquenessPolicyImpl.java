package com.mivotro.vbroker.poa;

import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;

/**
 * Local policy of type 18 holding one value.
 */
public class IdUniquenessPolicyImpl extends PolicyImpl implements IdUniquenessPolicy
{
	private IdUniquenessPolicyValue _value;

	public IdUniquenessPolicyImpl(IdUniquenessPolicyValue value)
	{
		// 18 is the standard ID_UNIQUENESS_POLICY_ID. A different number would not match lookups
		// for this policy.
		super(new String[] { IdUniquenessPolicyHelper.id() }, 18);
		_value = value;
	}

	public IdUniquenessPolicyValue value()
	{
		return _value;
	}
}
