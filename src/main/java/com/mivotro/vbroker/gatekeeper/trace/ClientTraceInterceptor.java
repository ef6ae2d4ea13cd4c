/*
 * Traces client invocations when demo mode is on: preinvoke_premarshal stores the operation name
 * in the request's closure and prints it, and exception_occurred reads that same closure back to
 * report which operation failed.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;

public class ClientTraceInterceptor implements ClientRequestInterceptor {
	ORB _orb;
	boolean _demo;

	public ClientTraceInterceptor(ORB orb, boolean demo) {
		_orb = orb;
		_demo = demo;
	}

	public void preinvoke_premarshal(org.omg.CORBA.Object calling_object,
			String operation_name, ServiceContextListHolder service_context,
			Closure closure) {
		/*
		 * Replace the "closure.object" to push the operation name into 
		 * the next stage of the interceptor chain.
		 */
		closure.object = operation_name;
		// The closure is filled whatever _demo holds; only the console output is gated by it.
		if (_demo)
			System.out.println("\"" + closure.object + "\".");
	}

	public void preinvoke_postmarshal(org.omg.CORBA.Object calling_object_impl,
			OutputStream stream, Closure closure) {
	}

	public void postinvoke(org.omg.CORBA.Object calling_object_impl,
			ServiceContext[] service_context, InputStream reply_stream,
			Environment environment, Closure closure) {
	}

	public void exception_occurred(org.omg.CORBA.Object calling_object_impl,
			Environment environment, Closure closure) {
		// The quoted value is whatever preinvoke_premarshal stored in this closure, normally the
		// operation name.
		if (_demo)
			System.out.println("\"" + closure.object + "\" failed.");
	}
}
