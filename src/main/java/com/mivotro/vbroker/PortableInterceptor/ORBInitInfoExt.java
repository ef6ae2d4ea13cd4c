package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;

import org.omg.PortableInterceptor.ORBInitInfo;

/**
 * ORBInitInfo that also gives the ORB being initialized, and lets the ORB install what the
 * initializers registered once they have all run.
 */
public interface ORBInitInfoExt extends ORBInitInfo {

	public org.omg.CORBA.ORB orb();

	/**
	 * Called once, after every initializer has run.
	 */
	public void init_completed();

	public void add_server_request_interceptors(ServerRequestInterceptorManagerExt manager);
}
