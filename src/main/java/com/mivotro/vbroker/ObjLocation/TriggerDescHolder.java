/*
 * Carries a TriggerDesc as a Streamable so an Any or stream can fill it through _read or emit it
 * through _write. value is null until set, and each call delegates to TriggerDescHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TriggerDescHolder
	implements Streamable
{
	public TriggerDesc value;

	public TriggerDescHolder()
	{
	}

	public TriggerDescHolder(TriggerDesc initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = TriggerDescHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		TriggerDescHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return TriggerDescHelper.type();
	}
}
