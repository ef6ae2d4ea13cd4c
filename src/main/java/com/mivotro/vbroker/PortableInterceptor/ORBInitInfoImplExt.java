package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.GlobalClientRequestInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.IORCreationInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * The ORBInitInfo given to the ORB initializers. Once they have run, the client interceptors join
 * every bound reference through a bind interceptor, the IOR interceptors go to the
 * "GlobalIORCreation" manager and the server interceptors to the manager the ORB passes in.
 */
public class ORBInitInfoImplExt extends ORBInitInfoImpl implements ORBInitInfoExt {

	public ORBInitInfoImplExt(org.omg.CORBA.ORB orb) {
		super(orb);
	}

	public org.omg.CORBA.ORB orb() {
		return _orb;
	}

	/**
	 * The number of slots allocated by the initializers.
	 */
	public int get_slot_count() {
		return _slot_count;
	}

	public void init_completed() {
		// Needs this package's ORB to reach the interceptor managers.
		InterceptorManagerControl control = ((com.mivotro.vbroker.orb.ORB) _orb).interceptorManager();
		ClientRequestInterceptor[] clients = get_client_interceptors();
		// With no client interceptors, nothing is added to the Bind manager.
		if (clients.length > 0)
			((BindInterceptorManager) control.get_manager("Bind")).add(
				new GlobalClientRequestInterceptorManager(_orb, clients));
		IORInterceptor[] iors = get_ior_interceptors();
		IORCreationInterceptorManagerExt iorManager =
			(IORCreationInterceptorManagerExt) control.get_manager("GlobalIORCreation");
		// Keeps the order in which the initializers registered them.
		for (int i = 0; i < iors.length; i++)
			iorManager.addPI(iors[i]);
	}

	/**
	 * init_completed does not install server interceptors; the ORB must call this with its server
	 * manager.
	 */
	public void add_server_request_interceptors(ServerRequestInterceptorManagerExt manager) {
		ServerRequestInterceptor[] servers = get_server_interceptors();
		for (int i = 0; i < servers.length; i++)
			manager.addPI(servers[i]);
	}
}
