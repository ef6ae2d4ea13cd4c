/*
 * Traces binds to remote objects: after a successful bind it can print the bound object key, then
 * attaches a new ClientTraceInterceptor to the client request manager so that calls on that
 * binding are traced too. Its bind and bind_failed return null, which in
 * ChainBindInterceptorImpl's walk leaves the IOR unchanged.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;

public class BindTraceInterceptor implements BindInterceptor {
	boolean _demo;
	ORB _orb;

	public BindTraceInterceptor(ORB orb, boolean demo) {
		_orb = orb;
		_demo = demo;
	}

	public IORValue bind(IORValue originalIOR, org.omg.CORBA.Object calling_object,
			boolean fForwarding, Closure closure) {
		return null;
	}

	public IORValue bind_failed(IORValue failedIOR, org.omg.CORBA.Object calling_object,
			Closure closure) {
		return null;
	}

	public void bind_succeeded(IORValue succeededIOR, org.omg.CORBA.Object locate_object,
			int bind_result, InterceptorManagerControl control, Closure closure) {
		// Only remote objects of the vbroker Object type get a client trace interceptor; foreign
		// and local objects are skipped.
		if (!(locate_object instanceof com.mivotro.vbroker.CORBA.Object))
			return;
		if (((com.mivotro.vbroker.CORBA.Object) locate_object)._is_local())
			return;
		if (_demo) {
			String key = "";
			// An IOR with no profiles, or whose first profile is not a ProfileBodyValue, prints an
			// empty key instead of failing the bind.
			try {
				key = ((ProfileBodyValue) (succeededIOR.profiles[0]))
						.object_key.toString();
			} catch (ArrayIndexOutOfBoundsException e1) {
			} catch (ClassCastException e2) {
			}
			System.out.println("bound to " + key);
		}
		ClientRequestInterceptorManager clientInterceptorManager = (ClientRequestInterceptorManager) control
				.get_manager("ClientRequest");
		clientInterceptorManager.add(new ClientTraceInterceptor(_orb, _demo));
	}

	public void exception_occurred(IORValue target_ior, org.omg.CORBA.Object target_object,
			Environment environment, Closure closure) {
	}
}
