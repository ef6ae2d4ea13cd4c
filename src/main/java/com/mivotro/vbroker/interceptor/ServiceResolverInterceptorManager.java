package com.mivotro.vbroker.interceptor;

/**
 * Registers a resolver under a service id; a later add for the same id replaces the earlier one.
 */
public interface ServiceResolverInterceptorManager extends InterceptorManager {

	/**
	 * Registering the same resolver under several ids is allowed, as Init does.
	 */
	public void add(String id, ServiceResolverInterceptor interceptor);
}
