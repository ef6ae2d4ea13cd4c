package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

/**
 *
 * This class keeps one set of timer resources (thread pool, timer pool,
 * time source factory and logger) per orb; for a given orb it always
 * returns the same resources.
 *
 */

public class CosTimeFactory 
{
	static private UnGuardedHashtable factoryContainer;
	
	static class Wrapper {
		CosTimerThreadPool	  threadPool;
		CosTimerPool       	  timerPool;
		TimeSourceFactory 	  timeSourceFactory;
		Logger              logger;
	}

	static { factoryContainer = new UnGuardedHashtable(3); };

	/**
	 * Each getter assumes initialize() has run for this orb; for an unknown orb the lookup yields
	 * null and the dereference throws NullPointerException.
	 */
	static CosTimerThreadPool getThreadPool(ORB orb)   { return ((Wrapper)factoryContainer.get(orb)).threadPool; }
	static CosTimerPool		getTimerPool(ORB orb)	   { return ((Wrapper)factoryContainer.get(orb)).timerPool; }
	static TimeSource		getTimeSource(ORB orb) 	   { return
		((Wrapper)factoryContainer.get(orb)).timeSourceFactory.getTimeSource(); }
	static Logger           getLogger(ORB orb)         { return ((Wrapper)factoryContainer.get(orb)).logger; }


	static void initialize(ORB orb) 
	{
		if(factoryContainer.get(orb) == null)
		{
			Wrapper wrapper = new Wrapper();
			// The wrapper is stored before its fields are filled, so a getter reached while
			// construction is under way can still see null fields.
			factoryContainer.put(orb, wrapper);
			wrapper.logger = new Logger(orb);
			wrapper.threadPool = new CosTimerThreadPool(orb);
			wrapper.timerPool = new CosTimerPool();
			wrapper.timeSourceFactory = new TimeSourceFactory(orb);
			return;
		}
	}

	static void destroy(ORB orb)
	{ 
		Wrapper wrapper = (Wrapper)factoryContainer.get(orb);
		if(wrapper != null) {
			// Cancelling the shared daemon timer stops all scheduled timer tasks for this orb
			// before the worker threads are shut down; the entry itself stays in the table.
			wrapper.timerPool.getTimer().cancel();
			wrapper.threadPool.shutdown();
		} 
	}
}
