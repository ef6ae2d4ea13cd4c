package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Server-side callbacks around an invocation. preinvoke may forward the request elsewhere; the
 * reply context list comes as a holder so it can be replaced before marshalling.
 */
public interface ServerRequestInterceptor extends IDLEntity {

	/**
	 * Runs before the servant. Throwing ForwardRequestException sends the request elsewhere
	 * instead of invoking.
	 */
	public void preinvoke(org.omg.CORBA.Object target, String operation, ServiceContext[] service_contexts,
		InputStream payload, Closure closure) throws ForwardRequestException;

	public void postinvoke_premarshal(org.omg.CORBA.Object target, ServiceContextListHolder service_contexts,
		Environment env, Closure closure);

	/**
	 * Runs after the reply is marshalled, so contexts can no longer change; payload is the encoded
	 * reply.
	 */
	public void postinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream payload, Closure closure);

	public void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure);
}
