package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;

/**
 * Local policy of type 20 holding one value.
 */
public class ImplicitActivationPolicyImpl extends PolicyImpl implements ImplicitActivationPolicy
{
	private ImplicitActivationPolicyValue _value;

	public ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue value)
	{
		// 20 is the standard IMPLICIT_ACTIVATION_POLICY_ID. A different number would not match
		// lookups for this policy type.
		super(new String[] { ImplicitActivationPolicyHelper.id() }, 20);
		_value = value;
	}

	public ImplicitActivationPolicyValue value()
	{
		return _value;
	}
}
