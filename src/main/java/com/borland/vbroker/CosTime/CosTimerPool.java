package com.borland.vbroker.CosTime;

/**
 * 
 * This class holds the daemon CosTimer used for scheduling timer tasks.
 * 
 */

public class CosTimerPool
{

	private CosTimer cosTimer;

	CosTimerPool()
	{
		super();
		init();
	}

	private void init()
	{
		// A daemon timer thread does not keep the JVM alive on its own.
		cosTimer = new CosTimer(true);
	}

	public CosTimer getTimer()
	{
		return cosTimer;
	}
}
