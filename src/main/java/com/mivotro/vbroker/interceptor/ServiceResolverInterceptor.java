package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Answers resolve_initial_references for the service ids it was registered under; null means it
 * does not know the id.
 */
public interface ServiceResolverInterceptor extends IDLEntity {

	/**
	 * One resolver may be registered under several ids, so check which id came in.
	 */
	public org.omg.CORBA.Object resolve(String service_id);
}
