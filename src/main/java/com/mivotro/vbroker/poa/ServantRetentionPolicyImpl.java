package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyHelper;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * Local policy of type 21 holding one value.
 */
public class ServantRetentionPolicyImpl extends PolicyImpl implements ServantRetentionPolicy
{
	private ServantRetentionPolicyValue _value;

	/**
	 * Builds a ServantRetention policy; POAPolicyCreator calls this for type 21.
	 */
	public ServantRetentionPolicyImpl(ServantRetentionPolicyValue value)
	{
		// 21 must match POAPolicyCreator's case, and the id lets _is_a answer for
		// ServantRetentionPolicy.
		super(new String[] { ServantRetentionPolicyHelper.id() }, 21);
		_value = value;
	}

	public ServantRetentionPolicyValue value()
	{
		return _value;
	}
}
