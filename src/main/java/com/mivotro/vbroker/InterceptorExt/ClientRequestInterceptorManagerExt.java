package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;

/**
 * Also takes portable client interceptors, and wraps a reference's protocol connector in the chain
 * of all its client interceptors.
 */
public interface ClientRequestInterceptorManagerExt extends ClientRequestInterceptorManager {

	public void addPI(org.omg.PortableInterceptor.ClientRequestInterceptor interceptor);

	/**
	 * The connector returned is used in place of the given one for requests on target.
	 */
	public ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object target, ProtocolConnector connector);
}
