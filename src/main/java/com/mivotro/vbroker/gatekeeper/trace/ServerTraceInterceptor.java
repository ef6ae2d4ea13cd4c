/*
 * Traces server-side dispatch when demo mode is on: preinvoke records the operation name in the
 * request closure and prints it, exception_occurred prints that name with a failure note, and the
 * two postinvoke stages do nothing.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ForwardRequestException;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;

public class ServerTraceInterceptor implements ServerRequestInterceptor {
	ORB _orb;
	boolean _demo;

	public ServerTraceInterceptor(ORB orb, boolean demo) {
		_orb = orb;
		_demo = demo;
	}

	public void preinvoke(org.omg.CORBA.Object servant, String operation_name,
			ServiceContext[] service_context, InputStream marshal_stream,
			Closure closure) throws ForwardRequestException {
		/*
		 * Replace the "closure.object" to push the operation name into 
		 * the next stage of the interceptor chain.
		 */
		closure.object = operation_name;
		// The closure is filled whatever _demo holds; only the console output is gated by it.
		if (_demo)
			System.out.println("\"" + closure.object + "\".");
	}

	public void postinvoke_premarshal(org.omg.CORBA.Object servant,
			ServiceContextListHolder service_context_list,
			Environment environment, Closure closure) {
	}

	public void postinvoke_postmarshal(org.omg.CORBA.Object servant, OutputStream marshal_stream, Closure closure) 
	{
	}

	public void exception_occurred(org.omg.CORBA.Object servant, Environment environment,
			Closure closure) {
		// The quoted value is whatever preinvoke stored in this closure, normally the operation
		// name.
		if (_demo)
			System.out.println("\"" + closure.object + "\" failed.");
	}

}
