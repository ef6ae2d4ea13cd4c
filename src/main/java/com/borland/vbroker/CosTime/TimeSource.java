package com.borland.vbroker.CosTime;

import org.omg.CosTime.TimeUnavailable;
import org.omg.TimeBase.UtcT;

/**
 * The clock the time service reads: the local system clock, with the leap seconds configured in
 * vbroker.time.leapSeconds added.
 */
public class TimeSource
{
	/**
	 * The system clock counts in milliseconds, so a reading is accurate to one millisecond, that is
	 * 10000 units of 100 ns.
	 */
	static final int INACCURACY = 10000;

	TimeSource()
	{
	}

	/**
	 * Returns the current time in 100 ns units since 15 October 1582 00:00 UTC, with the clock's
	 * inaccuracy and the local time zone offset in minutes.
	 */
	public UtcT getTime() throws TimeUnavailable
	{
		// Moves the Unix epoch back to 15 October 1582 and adds the configured leap seconds, all
		// in milliseconds.
		long millis = System.currentTimeMillis()
			+ TimeConstants.EPOCH_OFFSET_MILLISECONDS + TimeConstants.LEAP_MILLISECONDS;
		// Milliseconds times 10000 gives 100 ns units. inacchi is 0 because the inaccuracy fits in
		// 32 bits.
		return new UtcT(millis * 10000, INACCURACY, (short) 0, CosTimeUtil.getTimeZoneOffset());
	}
}
