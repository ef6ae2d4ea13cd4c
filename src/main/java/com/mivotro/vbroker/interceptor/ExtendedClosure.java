package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;

/**
 * Closure that also lets an interceptor hand back a replacement message body: a payload set here
 * is read by the chain instead of the original stream.
 */
public class ExtendedClosure extends Closure {

	/**
	 * Null means no replacement, and the chain keeps reading the original stream.
	 */
	public InputStream payload;

	public ExtendedClosure() {
	}
}
