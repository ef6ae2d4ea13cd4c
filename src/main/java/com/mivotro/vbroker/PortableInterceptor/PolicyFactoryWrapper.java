package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableInterceptor.PolicyFactory;

/**
 * Lets a PolicyFactory registered by an ORB initializer create the policies of its one type
 * through ORB.create_policy.
 */
class PolicyFactoryWrapper implements PolicyCreationInterceptor {

	private int _type;
	private PolicyFactory _factory;

	PolicyFactoryWrapper(int type, PolicyFactory factory) {
		_type = type;
		_factory = factory;
	}

	/**
	 * Delegates to the registered factory with the caller's type and value; a PolicyError from the
	 * factory reaches the caller.
	 */
	public Policy create_policy(int type, Any value) throws PolicyError {
		return _factory.create_policy(type, value);
	}

	/**
	 * Always a one-element array holding the type this wrapper was built with.
	 */
	public int[] supported_policy_types() {
		return new int[] { _type };
	}
}
