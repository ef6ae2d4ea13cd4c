package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

/**
 * Resolves a service id through its registered resolver (null when none) and lists the ids.
 */
public interface ServiceResolverInterceptorManagerExt extends ServiceResolverInterceptorManager {

	/**
	 * Null, not an exception, when no resolver is registered for id.
	 */
	public org.omg.CORBA.Object resolve(String id);

	public String[] list();
}
