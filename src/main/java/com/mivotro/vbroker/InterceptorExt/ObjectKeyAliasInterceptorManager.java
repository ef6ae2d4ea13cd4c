package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Maps an object key to the stringified reference that requests for that key are answered with.
 */
public interface ObjectKeyAliasInterceptorManager extends InterceptorManager {

	/**
	 * iorString is the stringified reference that requests for key are answered with.
	 */
	public void addAlias(byte[] key, String iorString);
}
