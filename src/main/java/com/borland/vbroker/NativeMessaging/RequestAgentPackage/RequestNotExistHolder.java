/*
 * Wraps one RequestNotExist as a Streamable so an Any can carry it, as
 * RequestNotExistHelper.insert does. All three methods pass straight through to the helper.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgent.RequestNotExist"
 */

public final class RequestNotExistHolder
	implements Streamable
{
	/**
	 * Null until set or read. Writing while it is null is fine, because the helper outputs only
	 * the id.
	 */
	public RequestNotExist value = null;

	public RequestNotExistHolder()
	{
	}

	public RequestNotExistHolder(RequestNotExist initial)
	{
		value = initial;
	}

	public void _read(InputStream in)
	{
		value = RequestNotExistHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		RequestNotExistHelper.write(out,value);
	}

	public TypeCode _type()
	{
		return RequestNotExistHelper.type();
	}
}
