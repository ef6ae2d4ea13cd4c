package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the URL interceptors that string_to_object asks, in the order they were added, for a
 * string that is not an "IOR:".
 */
public interface URLInterceptorManager extends InterceptorManager {

	/**
	 * Order of adding is the order string_to_object tries them in.
	 */
	public void add(URLInterceptor interceptor);
}
