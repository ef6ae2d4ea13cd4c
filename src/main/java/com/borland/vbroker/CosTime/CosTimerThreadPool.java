package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ThreadPool;
import com.mivotro.vbroker.properties.PropertyManager;

/**
 * 
 * This class maintains the pool of worker threads for timer tasks.
 * 
 */

public class CosTimerThreadPool extends ThreadPool
{
	final static String PREFIX = "vbroker.time";

	public CosTimerThreadPool(ORB orb)
	{
		super();

		_tName = "VisiTime ThreadPool Worker";

		PropertyManager pm = orb.getPropertyManager();
		// Registering these properties lets later changes to the thread limits reach this pool.
		pm.registerOwner(this, PREFIX + ".threadMax", (short) 0);		
		pm.registerOwner(this, PREFIX + ".threadMin", (short) 0);		
		pm.registerOwner(this, PREFIX + ".threadMaxIdle", (short) 0);	

		// Adding the pool to the orb's garbage collector lets it manage the pool's idle threads.
		orb.garbageCollector().addCollectable(this);
	}

	public synchronized void setThreadMax(int threadMax)
	{
		super.setThreadMax(threadMax);
		// After the base class stores the new limit in _threadMax, the pool size is resized to
		// match it.
		setMaxThreads(_threadMax);
	}
}
