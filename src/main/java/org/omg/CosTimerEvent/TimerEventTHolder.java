/*
 * Wraps a TimerEventT so it can be an out or inout argument or sit in an Any, delegating reading,
 * writing and type lookup to the helper; writing a holder left at its null default fails with
 * NullPointerException.
 */
package org.omg.CosTimerEvent;

public final class TimerEventTHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosTimerEvent.TimerEventT value;

	public TimerEventTHolder()
	{
		this(null);
	}
	public TimerEventTHolder(org.omg.CosTimerEvent.TimerEventT value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream inp)
	{
		value = org.omg.CosTimerEvent.TimerEventTHelper.read(inp);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		org.omg.CosTimerEvent.TimerEventTHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return org.omg.CosTimerEvent.TimerEventTHelper.type();
	}
}
