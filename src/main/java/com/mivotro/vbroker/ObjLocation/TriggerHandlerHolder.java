/*
 * Wraps one TriggerHandler reference so it can travel as an out or inout CORBA argument; reading,
 * writing and type lookup each go through TriggerHandlerHelper.
 */
package com.mivotro.vbroker.ObjLocation;

public final class TriggerHandlerHolder implements org.omg.CORBA.portable.Streamable
{
	public TriggerHandler value;

	public TriggerHandlerHolder()
	{
	}

	public TriggerHandlerHolder(TriggerHandler arg)
	{
		value = arg;
	}

	public void _read(org.omg.CORBA.portable.InputStream _is)
	{
		value = TriggerHandlerHelper.read(_is);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _os)
	{
		TriggerHandlerHelper.write(_os, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return TriggerHandlerHelper.type();
	}

}
