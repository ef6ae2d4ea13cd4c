/*
 * Wraps a NotResponding value so it can travel as a CORBA out or inout parameter, handing all
 * reading, writing and type lookup to NotRespondingHelper.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NotRespondingHolder
	implements Streamable
{
	public NotResponding value;

	public NotRespondingHolder()
	{
	}

	public NotRespondingHolder(NotResponding value)
	{
		this.value = value;
	}

	public void _read(InputStream input)
	{
		value = NotRespondingHelper.read(input);
	}

	public void _write(OutputStream output)
	{
		NotRespondingHelper.write(output,value);
	}

	public TypeCode _type()
	{
		return NotRespondingHelper.type();
	}
}
