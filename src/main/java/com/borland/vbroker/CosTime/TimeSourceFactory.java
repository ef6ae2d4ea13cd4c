package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

/**
 * Hands out the time source of one orb (CosTimeFactory keeps one factory per orb).
 */
public class TimeSourceFactory
{
	private TimeSource _timeSource;

	public TimeSourceFactory(ORB orb)
	{
		// Made once here, so every caller of getTimeSource gets the same instance.
		_timeSource = new TimeSource();
	}

	public TimeSource getTimeSource()
	{
		return _timeSource;
	}
}
