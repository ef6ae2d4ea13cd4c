package com.mivotro.vbroker.interceptor;

/**
 * Gives the ORB one bind interceptor that runs all the registered ones.
 */
public interface BindInterceptorManagerExt extends BindInterceptorManager {

	/**
	 * The ORB calls only this combined interceptor, not each registered one.
	 */
	public BindInterceptor getChain();
}
