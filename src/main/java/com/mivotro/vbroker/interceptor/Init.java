package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;

/**
 * Sets up the interceptor managers of an ORB. The ORB calls init and then takes the managers from
 * getRootControl. The PICurrent, its manager and the untyped wrapper factory chain are resolved
 * through the ServiceResolver manager.
 */
public class Init implements ServiceLoader {

	private InterceptorManagerControl _control;

	public void init(org.omg.CORBA.ORB orb) {
		// Must be created first: the ServiceResolver lookup below and getRootControl both use this
		// control.
		_control = new InterceptorManagerImpl(orb);
		final PICurrentManager current = new PICurrentManager(orb);
		final ChainUntypedObjectWrapperFactory wrappers =
			new ChainUntypedObjectWrapperFactoryImpl((com.mivotro.vbroker.orb.ORB) orb);
		ServiceResolverInterceptorManager services =
			(ServiceResolverInterceptorManager) _control.get_manager("ServiceResolver");
		ServiceResolverInterceptor resolver = new ServiceResolverInterceptor() {
			public org.omg.CORBA.Object resolve(String id) {
				// Both PICurrent ids give the same manager object, and any id not listed gives
				// null.
				if (id.equals("PICurrent") || id.equals("PICurrentManager"))
					return current;
				if (id.equals("ChainUntypedObjectWrapperFactory"))
					return (org.omg.CORBA.Object) wrappers;
				return null;
			}
		};
		// Each id is registered separately, so a new id needs both a branch above and its own add.
		services.add("PICurrent", resolver);
		services.add("PICurrentManager", resolver);
		services.add("ChainUntypedObjectWrapperFactory", resolver);
	}

	public InterceptorManagerControl getRootControl() {
		return _control;
	}

	public void init_complete(org.omg.CORBA.ORB orb) {
	}

	public void shutdown(org.omg.CORBA.ORB orb) {
	}
}
