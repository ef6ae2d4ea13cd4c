/*
 * Holds a TimeUnavailable for out and inout parameters; reading, writing and its TypeCode all go
 * through TimeUnavailableHelper, and value stays null until set.
 */
package org.omg.CosTime;

import org.omg.CORBA.portable.Streamable;

public final class TimeUnavailableHolder
	implements Streamable
{
	public TimeUnavailable value;

	public TimeUnavailableHolder ()
	{
	}
	public TimeUnavailableHolder (final TimeUnavailable initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = TimeUnavailableHelper.read(in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		TimeUnavailableHelper.write (out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
    {
        return TimeUnavailableHelper.type ();
    }
}
