package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyHelper;
import org.omg.PortableServer.ThreadPolicyValue;

/**
 * Local policy of type 16 holding one value.
 */
public class ThreadPolicyImpl extends PolicyImpl implements ThreadPolicy
{
	private ThreadPolicyValue _value;

	public ThreadPolicyImpl(ThreadPolicyValue value)
	{
		// 16 must match the case for which POAPolicyCreator builds this policy.
		super(new String[] { ThreadPolicyHelper.id() }, 16);
		_value = value;
	}

	public ThreadPolicyValue value()
	{
		return _value;
	}
}
