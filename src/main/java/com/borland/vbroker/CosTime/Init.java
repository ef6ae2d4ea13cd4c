package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.UTOHelper;

public class Init implements ServiceLoader
{
	private ORB _orb;
	private TimeServer _timeServer;

	/**
	 * initialize called
	 */
	public void init(org.omg.CORBA.ORB orb)
	{
		_orb = (ORB)orb;

		// The class is looked up once and cached in a static field; a failed lookup throws
		// NoClassDefFoundError.
		UTOHelper.addClientObjectWrapperClass(orb, utoObjectWrapperImplClass == null ?
			utoObjectWrapperImplClass = classForName("com.borland.vbroker.CosTime.UTOObjectWrapperImpl")
			: utoObjectWrapperImplClass);

		TIOHelper.addClientObjectWrapperClass(orb, tioObjectWrapperImplClass == null ?
			tioObjectWrapperImplClass = classForName("com.borland.vbroker.CosTime.TIOObjectWrapperImpl")
			: tioObjectWrapperImplClass);
		
		// Add in proc cos time service
		if(_orb.getPropertyManager().getBoolean("vbroker.time.enableInProc",false))
		{
			ServiceResolverInterceptorManager navMan2 =
					(ServiceResolverInterceptorManager) _orb.interceptorManager().get_manager("ServiceResolver") ;
			
			
			navMan2.add("CosTimeService", new ServiceResolverInterceptor() { 
			public org.omg.CORBA.Object resolve(String name)
			{
				if(name.equals("CosTimeService"))
				{
					if(_timeServer == null)
					{
						// Each resolver locks on itself, so the two resolvers do not exclude each
						// other and could each create a TimeServer. _timeServer is also not
						// volatile.
						synchronized(this)
						{
							if(_timeServer == null)
							{
								// The true argument marks the server as in-process, so a license
								// error will not call System.exit.
								_timeServer = new TimeServer(_orb,true);
							}
						}
					}
					return _timeServer.getTimeService(); 
				}
			return null;
			} } );
			
			navMan2.add("CosTimerEventService", new ServiceResolverInterceptor() { 
				public org.omg.CORBA.Object resolve(String name)
				{
					if(name.equals("CosTimerEventService"))
					{
						if(_timeServer == null)
						{
							synchronized(this)
							{
								if(_timeServer == null)
								{
									_timeServer = new TimeServer(_orb,true);
								}
							}
						}
						return _timeServer.getTimerEventService();
					}
				return null;
				} } );
			
		}
	}

	/**
	 * init complete called
	 *  
	 */
	public void init_complete(org.omg.CORBA.ORB orb)
	{}

	public void shutdown(org.omg.CORBA.ORB orb)
	{
		if(_timeServer != null)
		{
			// The server is shut down with false and the reference is cleared, so a later resolve
			// creates a new server.
			_timeServer.shutdown(false);
			_timeServer = null;
		}
		
	}
	
	// Wrapper classes are looked up by name and cached on first use.
	static Class utoObjectWrapperImplClass;
	static Class tioObjectWrapperImplClass;
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException    e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
