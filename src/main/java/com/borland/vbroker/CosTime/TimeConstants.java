package com.borland.vbroker.CosTime;

/**
 * Constants shared by the time service classes.
 */
public class TimeConstants
{
	/**
	 * Length of a UTO or TIO object id: the 8-byte header, then two 8-byte fields for a TIO, or
	 * time (8), inacclo (4), inacchi (2) and tdf (2) for a UTO.
	 */
	static final int OBJECT_KEY_SIZE = 24;

	/**
	 * Milliseconds between the TimeBase epoch, 15 October 1582 00:00 UTC, and 1 January 1970
	 * 00:00 UTC.
	 */
	static final long EPOCH_OFFSET_MILLISECONDS = 12219292800000L;

	/**
	 * Leap seconds (in milliseconds) the time source adds to the system clock; set through the
	 * vbroker.time.leapSeconds property (TimeServer.setLeapSeconds).
	 */
	static long LEAP_MILLISECONDS = 0;
}
