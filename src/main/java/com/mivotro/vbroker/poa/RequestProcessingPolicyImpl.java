package com.mivotro.vbroker.poa;

import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * Local policy of type 22 holding one value.
 */
public class RequestProcessingPolicyImpl extends PolicyImpl implements RequestProcessingPolicy
{
	private RequestProcessingPolicyValue _value;

	/**
	 * Builds a RequestProcessing policy; POAPolicyCreator calls this for type 22.
	 */
	public RequestProcessingPolicyImpl(RequestProcessingPolicyValue value)
	{
		// 22 must match POAPolicyCreator's case, and the id lets _is_a answer for
		// RequestProcessingPolicy.
		super(new String[] { RequestProcessingPolicyHelper.id() }, 22);
		_value = value;
	}

	public RequestProcessingPolicyValue value()
	{
		return _value;
	}
}
