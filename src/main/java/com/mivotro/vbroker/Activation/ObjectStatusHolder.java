/*
 * Wraps an ObjectStatus so it can travel as a CORBA out or inout parameter or through an Any,
 * handing all stream and TypeCode work to ObjectStatusHelper.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectStatusHolder
	implements Streamable
{
	public ObjectStatus value;

	public ObjectStatusHolder()
	{
	}

	public ObjectStatusHolder(ObjectStatus value)
	{
		this.value = value;
	}

	public void _read(InputStream input)
	{
		value = ObjectStatusHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		ObjectStatusHelper.write(output,value);
	}

	public TypeCode _type()
	{
		return ObjectStatusHelper.type();
	}
}
