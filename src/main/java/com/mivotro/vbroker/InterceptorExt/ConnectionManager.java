package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.GenericManager;

/**
 * Calls every registered connection interceptor, in the order they were added, when a connection
 * is closed.
 */
public class ConnectionManager extends GenericManager implements ConnectionInterceptorManager {

	public void add(ConnectionInterceptor interceptor) {
		super.add(interceptor);
	}

	public void close() {
		// A snapshot is taken first, so changes to the list during the loop do not affect it. An
		// exception from one interceptor stops the ones after it.
		ConnectionInterceptor[] interceptors = new ConnectionInterceptor[length()];
		copy(interceptors);
		for (int i = 0; i < interceptors.length; i++)
			interceptors[i].close();
	}
}
