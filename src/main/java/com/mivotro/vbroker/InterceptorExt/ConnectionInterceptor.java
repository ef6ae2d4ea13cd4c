package com.mivotro.vbroker.InterceptorExt;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Told when a server connection of the ORB is closed.
 */
public interface ConnectionInterceptor extends IDLEntity {

	/**
	 * Takes no argument, so it does not say which connection closed.
	 */
	public void close();
}
