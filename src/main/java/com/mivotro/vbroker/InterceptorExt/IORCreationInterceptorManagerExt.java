package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManager;

import org.omg.PortableInterceptor.IORInterceptor;

/**
 * Also takes the portable IOR interceptors registered by ORB initializers, and gives one
 * interceptor that runs them all.
 */
public interface IORCreationInterceptorManagerExt extends IORCreationInterceptorManager, InterceptorManager {

	public void addPI(IORInterceptor interceptor);

	/**
	 * Each call to the returned interceptor goes to every interceptor given to addPI.
	 */
	public IORInterceptor getPIChain();
}
