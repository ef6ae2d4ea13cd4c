package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Gives the POA one life cycle interceptor that runs all the registered ones.
 */
public interface POALifeCycleInterceptorManagerExt extends POALifeCycleInterceptorManager, InterceptorManager {

	/**
	 * The single interceptor the POA calls, passing each event to every registered one.
	 */
	public POALifeCycleInterceptor getChain();
}
