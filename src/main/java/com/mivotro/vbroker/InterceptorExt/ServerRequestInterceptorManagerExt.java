package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;

/**
 * Also takes portable server interceptors and gives the adapter chain over all of them. While the
 * invalid flag is set the chain must be rebuilt before it is used.
 */
public interface ServerRequestInterceptorManagerExt extends ServerRequestInterceptorManager {

	public void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor);

	public ServerRequestInterceptorAdapter getAdapterChain();

	/**
	 * While true, getAdapterChain's chain must be rebuilt before it is used again.
	 */
	public boolean get_invalid_flag();

	public void set_invalid_flag(boolean flag);
}
