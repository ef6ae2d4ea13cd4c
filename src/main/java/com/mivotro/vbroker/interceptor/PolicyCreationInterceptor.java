package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Creates the policies of the types it lists for ORB.create_policy.
 */
public interface PolicyCreationInterceptor extends IDLEntity {

	public Policy create_policy(int type, Any value) throws PolicyError;

	/**
	 * The types listed here send create_policy calls for those types to this interceptor.
	 */
	public int[] supported_policy_types();
}
