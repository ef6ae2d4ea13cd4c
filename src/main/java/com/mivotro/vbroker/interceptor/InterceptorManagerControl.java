package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Gives the interceptor manager registered under a name such as "Bind", "POALifeCycle",
 * "ServiceResolver" or "ClientRequest"; an unknown name raises BAD_PARAM.
 */
public interface InterceptorManagerControl extends IDLEntity {

	/**
	 * Callers cast the result to the manager interface that matches the name.
	 */
	public InterceptorManager get_manager(String type);
}
