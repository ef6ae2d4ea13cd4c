package com.mivotro.vbroker.poa;

import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyHelper;
import org.omg.PortableServer.LifespanPolicyValue;

/**
 * Local policy of type 17 holding one value.
 */
public class LifespanPolicyImpl extends PolicyImpl implements LifespanPolicy
{
	private LifespanPolicyValue _value;

	/**
	 * Builds a Lifespan policy; POAPolicyCreator calls this for type 17 with the value taken from
	 * the Any.
	 */
	public LifespanPolicyImpl(LifespanPolicyValue value)
	{
		// The repository id makes _is_a answer for LifespanPolicy, and 17 must match
		// POAPolicyCreator's case.
		super(new String[] { LifespanPolicyHelper.id() }, 17);
		_value = value;
	}

	public LifespanPolicyValue value()
	{
		return _value;
	}
}
