package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Turns an object URL of the forms it knows into an IOR; null means the URL is not one of them.
 */
public interface URLInterceptor extends IDLEntity {

	/**
	 * Returning null lets the next interceptor, in the order they were added, try the URL.
	 */
	public IORValue resolve(String url);
}
