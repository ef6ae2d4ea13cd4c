/*
 * Wraps an InvalidPolicyInterceptorTypes value as a Streamable, handing marshaling and the
 * TypeCode to the helper so the value can be carried in an Any or as an out parameter.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class InvalidPolicyInterceptorTypesHolder implements Streamable {
	public InvalidPolicyInterceptorTypes value;

	public InvalidPolicyInterceptorTypesHolder() 	{
	}

	public InvalidPolicyInterceptorTypesHolder(InvalidPolicyInterceptorTypes initial) {
		value = initial;
	}

	public void _read(InputStream istream) {
		value = InvalidPolicyInterceptorTypesHelper.read(istream);
	}

	public void _write(OutputStream ostream) {
		InvalidPolicyInterceptorTypesHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return InvalidPolicyInterceptorTypesHelper.type();
	}
}
