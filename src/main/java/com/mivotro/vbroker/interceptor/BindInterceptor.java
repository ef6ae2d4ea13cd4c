package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Callbacks around binding a client reference to its server. bind and bind_failed may return a
 * different IOR to use; null leaves the IOR as it is.
 */
public interface BindInterceptor extends IDLEntity {

	public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean is_tagged, Closure closure);

	public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure);

	/**
	 * control gives the managers by name, so the ClientRequest interceptors of the newly bound
	 * reference can be added here.
	 */
	public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int bind_result,
		InterceptorManagerControl control, Closure closure);

	public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure);
}
