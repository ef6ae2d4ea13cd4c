package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.PortableInterceptor.ClientRequestInterceptor;

/**
 * Bind hook that adds the given portable client interceptors to the client request manager of each
 * successful bind.
 */
public class GlobalClientRequestInterceptorManager implements BindInterceptor {
	
	private ORB _orb = null;
	private ClientRequestInterceptor _pi[] = null;
	
	public GlobalClientRequestInterceptorManager(org.omg.CORBA.ORB o,
					 org.omg.PortableInterceptor.ClientRequestInterceptor pi[]
					){
		_orb = o;
		_pi = pi;
	}

	/**
		if invoked, then we need to stick in the PI ClientRequestInterceptor
		into the dynamic PI manager. If no PI's present, there is nothing to do.
	 */
	public void bind_succeeded(IORValue				ior, 
				   org.omg.CORBA.Object 	target, 
				   int					version_index, 
				   InterceptorManagerControl 	control, 
				   Closure 				status_data_closure) {
		// A null array means nothing was registered; an empty array just runs no loop.
		if (_pi == null){
			return; //no user PI's registered
		}
	
		// Any failure, such as the manager not being a ClientRequestInterceptorManagerExt, is
		// swallowed so the bind still succeeds.
		try{
			ClientRequestInterceptorManagerExt  pi_manager = 
				(ClientRequestInterceptorManagerExt)control.get_manager("ClientRequest");

			// Called on every successful bind, so the same interceptors are added again to that
			// bind's manager.
			for(int i = 0;i < _pi.length; i++){
				pi_manager.addPI(_pi[i]);
			}
		}catch(Exception e){

		}
	}
	
	public IORValue bind(IORValue 		ior,
					org.omg.CORBA.Object 	target,
					boolean 					is_tagged,
					Closure 				closure) {
		// Returning null leaves the IOR unchanged.
		return null; //we won't alter the ior value
	}
	
	public IORValue bind_failed(IORValue 	ior,
				    	   	org.omg.CORBA.Object 	target,
				      	  	Closure 			closure) {
		return null; //we won't alter the ior value
	    		
	}

	public void exception_occurred(IORValue 	ior,
				       org.omg.CORBA.Object 	target,
				       Environment 	exc,
				       Closure 			closure) {
	}
	
}
