package com.mivotro.vbroker.interceptor;

/**
 * Takes the client request interceptors of one bound reference.
 */
public interface ClientRequestInterceptorManager extends InterceptorManager {

	/**
	 * Each manager serves one bound reference, so adding here leaves other references untouched.
	 */
	public void add(ClientRequestInterceptor interceptor);
}
