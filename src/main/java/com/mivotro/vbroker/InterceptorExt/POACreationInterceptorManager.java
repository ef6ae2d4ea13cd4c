package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the POA creation interceptors; its own pre_create runs all of them in the order they were
 * added.
 */
public interface POACreationInterceptorManager extends InterceptorManager, POACreationInterceptor {

	/**
	 * pre_create calls them in the order they were added here.
	 */
	public void add(POACreationInterceptor interceptor);
}
