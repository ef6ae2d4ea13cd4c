package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the connection interceptors; its close passes the event on to all of them.
 */
public interface ConnectionInterceptorManager extends InterceptorManager, ConnectionInterceptor {

	/**
	 * Each interceptor added here is called when close runs.
	 */
	public void add(ConnectionInterceptor interceptor);
}
