package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;

/**
 * Creates policies through the registered creators (null when none handles the type) and keeps the
 * ORB's default policies.
 */
public interface PolicyInterceptorManagerExt extends PolicyCreationInterceptorManager {

	/**
	 * Returns null rather than throwing when no creator handles the type, so callers must check
	 * for null.
	 */
	public Policy create_policy(int type, Any value) throws PolicyError;

	public void addDefaultPolicy(Policy policy);

	/**
	 * The policies collected through addDefaultPolicy.
	 */
	public Policy[] getDefaultPolicies();
}
