/*
 * Streamable wrapper that lets an ArgumentList travel as an out or inout argument or inside an
 * Any, with all marshalling done by ArgumentListHelper.
 */
package org.omg.DsTypedEventLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ArgumentListHolder
	implements Streamable
{
	public Any[] value;

	public ArgumentListHolder(Any[] initial)
	{
		value = initial;
	}

	/**
	 * Leaves value null; writing before assigning it raises BAD_PARAM.
	 */
	public ArgumentListHolder()
	{}

	public void _read(InputStream i)
	{
		value = ArgumentListHelper.read(i);
	}
    
	public void _write(OutputStream o)
	{
		ArgumentListHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return ArgumentListHelper.type();
	}
}
