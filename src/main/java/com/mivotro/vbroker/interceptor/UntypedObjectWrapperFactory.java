package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Makes the untyped wrapper for a target object at the client or server location; null means no
 * wrapper for that target.
 */
public interface UntypedObjectWrapperFactory extends IDLEntity {

	/**
	 * location lets one factory wrap client and server sides differently.
	 */
	public UntypedObjectWrapper create(org.omg.CORBA.Object target, Location location);
}
