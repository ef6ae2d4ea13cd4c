/*
 * Carries a FailReason as a Streamable, so an ORB stream or an Any can fill or emit it: _read
 * replaces value, _write sends value as it stands, and _type reports the type, each by delegating
 * to FailReasonHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailReasonHolder
    implements Streamable
{
	public FailReason value;

	public FailReasonHolder()
	{
	}

	public FailReasonHolder(FailReason initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = FailReasonHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		FailReasonHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return FailReasonHelper.type();
	}
}
