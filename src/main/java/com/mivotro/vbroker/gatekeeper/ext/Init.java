/*
 * Service loader run at ORB start. It loads extension.properties relative to this class and
 * creates the LoadBalanceManager. It then registers a service resolver so that resolving the name
 * "LoadBalanceManager" returns that manager. init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

public class Init implements ServiceLoader
{
    public static final String serviceName = "LoadBalanceManager";
    private LoadBalanceManager _manager = null;

    public void init(org.omg.CORBA.ORB orb)
    {
      // The cast requires the vendor ORB, whose property manager, log level, interceptor manager
      // and debug flag are all used below.
      com.mivotro.vbroker.orb.ORB b_orb = (com.mivotro.vbroker.orb.ORB)orb;
		b_orb.getPropertyManager().addProperties(this.getClass(), "extension.properties");

      _manager = new LoadBalanceManager(b_orb, b_orb.logLevel);

		((ServiceResolverInterceptorManager)b_orb.interceptorManager().get_manager("ServiceResolver")).add(serviceName, new ServiceResolverInterceptor()
		{
			public org.omg.CORBA.Object resolve(String name)
			{
				// Any other name yields null from this resolver.
				if (name.equals(serviceName))
					return _manager;
				return null;
			}
		});

      if (b_orb.debug)
        b_orb.println("Gatekeeper extension has been initialized.");
    }

    public void init_complete(org.omg.CORBA.ORB orb)
    {
    }

    public void shutdown(org.omg.CORBA.ORB orb)
    {
    }
}
