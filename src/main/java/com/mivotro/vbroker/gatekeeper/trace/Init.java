/*
 * Loads the trace service into an ORB: init reads the trace property defaults, registers this
 * object as owner of the demo property, and installs a POA life-cycle trace interceptor and a bind
 * trace interceptor, which in turn adds client request tracing for each bind.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

public class Init implements ServiceLoader {
	ORB _orb;
	boolean _demo;

	public void init(org.omg.CORBA.ORB orb) {
		_orb = (ORB) orb;
		PropertyManager pm = _orb.getPropertyManager();
		pm.addProperties(this.getClass(), "trace.properties");
		pm.registerOwner(this, "vbroker.gatekeeper.trace.demo", (short) 0);
		InterceptorManagerControl imc = _orb.interceptorManager();
		/*
		 * Set up the POA life cycle trace interceptor.
		 */
		POALifeCycleInterceptorManager plcim = (POALifeCycleInterceptorManager) imc
				.get_manager("POALifeCycle");
		// Interceptors receive _demo by value when they are constructed here, so a later setDemo
		// call does not change interceptors already installed.
		plcim.add(new POATraceInterceptor(_orb, _demo));
		/*
		 * Set up client interceptors.
		 */
		BindInterceptorManager biim = (BindInterceptorManager) imc
				.get_manager("Bind");
		biim.add(new BindTraceInterceptor(_orb, _demo));
	}

	public void setDemo(boolean demo) {
		_demo = demo;
	}

	public boolean getDemo() {
		return _demo;
	}

	public void init_complete(org.omg.CORBA.ORB orb) {
	}

	public void shutdown(org.omg.CORBA.ORB orb) {
	}
}
