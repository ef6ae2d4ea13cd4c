package com.mivotro.vbroker.interceptor;

/**
 * Takes the server request interceptors of a POA.
 */
public interface ServerRequestInterceptorManager extends InterceptorManager {

	/**
	 * POATraceInterceptor adds one here for every POA it sees created.
	 */
	public void add(ServerRequestInterceptor interceptor);
}
