/*
 * Collects active object life-cycle interceptors and hands the POA a single chain object that
 * passes each create and destroy to them in array order. getChain snapshots the registered
 * interceptors into an array, so interceptors added afterwards reach only chains built later;
 * destroy clears the registrations and releases the most recent chain.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptorManager;

import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class AOMInterceptorManager extends GenericManager implements
		ActiveObjectLifeCycleInterceptorManager {
	private ChainAOMInterceptor _interceptor;

	class ChainAOMInterceptor implements ActiveObjectLifeCycleInterceptor {
		private ActiveObjectLifeCycleInterceptor[] _interceptors;

		ChainAOMInterceptor(ActiveObjectLifeCycleInterceptor[] interceptors) 
		{
			_interceptors = interceptors;
		}
	
		public void create(byte[] oid, Servant servant, POA the_poa) 
		{
			for (int i = 0; i < _interceptors.length; i++) 
			{
				_interceptors[i].create(oid, servant, the_poa);
			}
		}
	
		public void destroy(byte[] oid, Servant servant, POA the_poa) 
		{
			// Unlike create, destroy swallows each interceptor's exception so every interceptor is
			// notified; in create a throwing interceptor stops the loop and the exception reaches
			// the caller.
			for (int i = 0; i < _interceptors.length; i++) 
			{
				try {
					_interceptors[i].destroy(oid, servant, the_poa);
				} catch (Exception e) 
				{
				}
			}
		}
	
		public void free() 
		{
			for (int i = 0; i < _interceptors.length; i++) {
				_interceptors[i] = null;
			}
			_interceptors = null;
		}
	}

	public void add(ActiveObjectLifeCycleInterceptor interceptor) 
	{
		super.add(interceptor);
	}

	public ActiveObjectLifeCycleInterceptor getChain() 
	{
		if (length() == 0) 		
		{
			return null;
		} else 
		{
			ActiveObjectLifeCycleInterceptor[] interceptors = new ActiveObjectLifeCycleInterceptor[length()];
			copy(interceptors);
			_interceptor = new ChainAOMInterceptor(interceptors);
			return _interceptor;
		}
	}

	public void destroy() 
	{
		removeAll();
		if (_interceptor != null) 
		{
			_interceptor.free();
			_interceptor = null;
		}
	}
}
