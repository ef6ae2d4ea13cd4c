/*
 * Wraps an EventType in a mutable holder for CORBA out and inout parameters; reading, writing and
 * the type code all go through EventTypeHelper.
 */
package com.mivotro.vbroker.EventQueue;

public final class EventTypeHolder implements org.omg.CORBA.portable.Streamable
{
	public EventType value;

	public EventTypeHolder()
	{
	}
	
	public EventTypeHolder(EventType initialValue)
	{
		value = initialValue;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream input)
	{
		value = EventTypeHelper.read(input);
	}
	
	public void _write(org.omg.CORBA.portable.OutputStream output)
	{
		EventTypeHelper.write(output, value);
	}
	
	public org.omg.CORBA.TypeCode _type()
	{
		return EventTypeHelper.type();
	}
}
