/*
 * Carries a timer-service reference as an out or inout argument, reading, writing and reporting
 * its type code through the helper; the no-argument constructor leaves the value null.
 */
package org.omg.CosTimerEvent;

public final class TimerEventServiceHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosTimerEvent.TimerEventService value;

	public TimerEventServiceHolder()
	{
		this(null);
	}
	public TimerEventServiceHolder(org.omg.CosTimerEvent.TimerEventService value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream inp)
	{
		value = org.omg.CosTimerEvent.TimerEventServiceHelper.read(inp);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		org.omg.CosTimerEvent.TimerEventServiceHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return org.omg.CosTimerEvent.TimerEventServiceHelper.type();
	}
}
