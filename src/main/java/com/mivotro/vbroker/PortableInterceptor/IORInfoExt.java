package com.mivotro.vbroker.PortableInterceptor;

import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * IORInfo through which an IOR interceptor may also add a server request interceptor that serves
 * only the POA being created.
 */
public interface IORInfoExt extends IORInfo {

	/**
	 * The interceptor added here serves only the POA being created, not the whole ORB.
	 */
	public void add_server_request_interceptor(ServerRequestInterceptor interceptor);
}
