package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;

/**
 * Bind interceptor that gives every bound reference an OperationAccessManager, so each request the
 * gatekeeper sends through it is checked by the access controllers.
 */
class Factory implements BindInterceptor {

    private ORB                  _orb;
    private AccessControlManager _manager;

    Factory(ORB orb, AccessControlManager manager) {
        _orb     = orb;
        _manager = manager;
    }

    public IORValue bind(IORValue ior, org.omg.CORBA.Object target,
                         boolean is_tagged, Closure closure) {
        // Returning null leaves the IOR unchanged; this interceptor acts only once a bind
        // succeeds.
        return null;
    }

    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
        return null;
    }

    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int bind_result,
                               InterceptorManagerControl control, Closure closure) {
        ClientRequestInterceptorManager manager =
            (ClientRequestInterceptorManager) control.get_manager("ClientRequest");
        // Every successful bind adds a new OperationAccessManager to that binding's client request
        // interceptors, so each of its requests is checked.
        manager.add(new OperationAccessManager(_orb, _manager));
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object target,
                                   Environment env, Closure closure) {
    }
}
