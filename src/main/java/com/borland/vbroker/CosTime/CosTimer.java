package com.borland.vbroker.CosTime;

import java.util.Timer;

/**
 * Extension for the java.util.Timer class that keeps a count of its tasks.
 * 
 */

public class CosTimer extends Timer
{

	private int timerTasks;

	public CosTimer()
	{
		super();
	}

	public CosTimer(boolean daemon)
	{
		super(daemon);
	}

	/**
	 * The count is changed under the timer's lock; totalTasks reads it without that lock.
	 */
	public synchronized void increment()
	{
		timerTasks++;
	}

	public synchronized void decrement()
	{
		timerTasks--;
	}

	public int totalTasks()
	{
		return timerTasks;
	}
}
