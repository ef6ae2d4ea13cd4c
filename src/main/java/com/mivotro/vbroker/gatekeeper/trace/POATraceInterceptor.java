package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;

public class POATraceInterceptor implements POALifeCycleInterceptor {
	ORB _orb;
	boolean _demo;

	public POATraceInterceptor(ORB orb, boolean demo) {
		_orb = orb;
		_demo = demo;
	}

	/**
	 * Runs for every POA the ORB creates, and each call adds a new ServerTraceInterceptor. _demo
	 * only decides the console messages, not whether tracing is installed.
	 */
	public void create(POA poa, PolicyListHolder policies, IORValueHolder ior,
			InterceptorManagerControl control) {
		if (_demo)
			System.out.println("POA " + poa.the_name() + " created.");
		// Every new POA traces the requests it serves.
		ServerRequestInterceptorManager serverInterceptorManager = (ServerRequestInterceptorManager) control
				.get_manager("ServerRequest");
		serverInterceptorManager.add(new ServerTraceInterceptor(_orb, _demo));
	}

	/**
	 * Only prints; the interceptor added in create is not removed here.
	 */
	public void destroy(POA poa) {
		if (_demo)
			System.out.println("POA " + poa.the_name() + " destroyed.");
	}
}
