package com.mivotro.vbroker.interceptor;

/**
 * Takes the bind interceptors of the ORB, called in the order they were added.
 */
public interface BindInterceptorManager extends InterceptorManager {

	/**
	 * Calls follow add order, so add an interceptor after the ones it relies on.
	 */
	public void add(BindInterceptor interceptor);
}
