package com.mivotro.vbroker.interceptor;

/**
 * Per-request scratch slot handed to an interceptor; whatever it stores in object during one
 * callback is there again in the later callbacks of the same request.
 */
public class Closure {

	/**
	 * Starts null. The interceptor picks its type and casts it back itself.
	 */
	public java.lang.Object object;

	public Closure() {
	}
}
