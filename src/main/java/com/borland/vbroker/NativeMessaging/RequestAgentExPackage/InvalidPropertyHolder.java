/*
 * Wraps one InvalidProperty as a Streamable so it can sit inside an Any, as
 * InvalidPropertyHelper.insert does. Each method delegates to the helper, so the wire format and
 * TypeCode are defined in one place.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL definition of exception "com.borland.vbroker.NativeMessaging.RequestAgentEx.InvalidProperty"
 */

public final class InvalidPropertyHolder
	implements Streamable
{
	/**
	 * Null until set or read. Calling _write while it is null throws NullPointerException, because
	 * the helper reads its name field.
	 */
	public InvalidProperty value = null;

	public InvalidPropertyHolder()
	{
	}

	public InvalidPropertyHolder(InvalidProperty initial)
	{
		value = initial;
	}

	public void _read(InputStream in)
	{
		value = InvalidPropertyHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		InvalidPropertyHelper.write(out,value);
	}

	public TypeCode _type()
	{
		return InvalidPropertyHelper.type();
	}
}
