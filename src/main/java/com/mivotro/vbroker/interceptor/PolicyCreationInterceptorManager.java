package com.mivotro.vbroker.interceptor;

/**
 * Takes the policy creators; add may refuse a creator for the policy types it lists.
 */
public interface PolicyCreationInterceptorManager extends InterceptorManager {

	/**
	 * The refusal carries no members; only its message may hold a reason.
	 */
	public void add(PolicyCreationInterceptor interceptor) throws InvalidPolicyInterceptorTypes;
}
