package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.ThreadLocal;
import com.mivotro.vbroker.orb.ThreadPool;

/**
 * Worker threads of one ORB's adapter manager; they run POA teardowns and etherealize calls off
 * the caller's thread.
 */
class AdapterManagerThreadPool extends ThreadPool
{
	private ORB _orb;

	AdapterManagerThreadPool(ORB orb)
	{
		super();
		_orb = orb;
		_tName = "VBJ AdapterManager Worker";
	}

	public ThreadLocal tls()
	{
		// Each worker gets its own instance, which ServerThreadInfo.instance() picks up on pool
		// threads of the same ORB.
		return ServerThreadInfo.create(_orb);
	}
}
