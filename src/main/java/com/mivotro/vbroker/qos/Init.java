/*
 * Plugs the QoS package into an ORB as a service loader. init casts the given ORB to the vendor
 * ORB and registers one Resolver under the PolicyCurrent and ORBPolicyManager ids. It then
 * registers a QoSPolicyCreator with the PolicyCreation manager and adds default policies, some
 * fixed and some read from ORB properties. All steps share one try block, so an exception at any
 * step skips every later registration and is printed only in debug mode.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.ORB;

public class Init implements ServiceLoader {

	/**
	 * One Resolver is built per init call, so both service ids resolve to the objects that this
	 * single instance created.
	 */
	static class Resolver implements ServiceResolverInterceptor {

		Resolver(com.mivotro.vbroker.orb.ORB orb) {
			_current = new CurrentImpl(orb);
			_manager = new ManagerImpl();
		}

		/**
		 * The id must match exactly, and any other id yields null.
		 */
		public org.omg.CORBA.Object resolve(String service_id) {
			if (service_id.equals("PolicyCurrent"))
				return _current;
			else if (service_id.equals("ORBPolicyManager"))
				return _manager;
			else
				return null;
		}

		private final org.omg.CORBA.Object _current;
		private final org.omg.CORBA.Object _manager;

	} // Resolver

	public void init(org.omg.CORBA.ORB orb) {
		com.mivotro.vbroker.orb.ORB o = (com.mivotro.vbroker.orb.ORB) orb;
		try {
			InterceptorManagerControl im = o.interceptorManager();

			ServiceResolverInterceptorManager srim = (ServiceResolverInterceptorManager) im.get_manager("ServiceResolver");
			{
				Resolver r = new Resolver(o);
				srim.add("PolicyCurrent", r);
				srim.add("ORBPolicyManager", r);
			}

			{
				PolicyInterceptorManagerExt pim = (PolicyInterceptorManagerExt) im.get_manager("PolicyCreation");
				pim.add(new QoSPolicyCreator());

				final short def_rebind = -1235;
				pim.addDefaultPolicy(new RebindPolicyImpl(def_rebind));

				pim.addDefaultPolicy(new DeferBindPolicyImpl(false));
				pim.addDefaultPolicy(new ExclusiveConnectionPolicyImpl(false));
				pim.addDefaultPolicy(new SyncScopePolicyImpl((short) 1));
				pim.addDefaultPolicy(new RelativeRequestTimeoutPolicyImpl(0L));

				PropertyManager pm = o.getPropertyManager();

				long timeout = 0;

				String connectionTimeout = pm.getString("vbroker.orb.qos.connectionTimeout", "");
				// An unset or empty property leaves the timeout at 0, and so does a value that
				// fails to parse, because the exception is dropped. A valid value is scaled by
				// 10000, so "30" becomes 300000.
				if (!connectionTimeout.equals("")) {
					try {
						timeout = (long) (Long.parseLong(connectionTimeout)) * 10000L;
					}
					catch (Exception ex) {
					}
				}
				pim.addDefaultPolicy(new RelativeConnectionTimeoutPolicyImpl(timeout));

				// The reset makes a missing or bad relativeRTT fall back to 0 instead of reusing
				// the connection timeout.
				timeout = 0;
				final String rrt = "vbroker.orb.qos.relativeRTT";
				String relativeRoundtripTimeout = pm.getString(rrt, "");
				if (!relativeRoundtripTimeout.equals("")) {
					try {
						timeout = (long) (Long.parseLong(relativeRoundtripTimeout)) * 10000L;
					}
					catch (Exception ex) {
					}
				}
				pim.addDefaultPolicy(new RelativeRoundtripTimeoutPolicyImpl(timeout));

				int rebindForward = 0;

				rebindForward = pm.getInt("vbroker.orb.rebindForward", 0);
				// The int property is narrowed to short, so out-of-range values wrap: 70000
				// becomes 4464.
				pim.addDefaultPolicy(new RebindForwardPolicyImpl((short)rebindForward));
				boolean policyValue = pm.getBoolean("vbroker.orb.proxyPassthru", false);
				// Each of the four boolean properties below maps true to policy value 1 and false
				// to 0.
				if(policyValue)
					pim.addDefaultPolicy(new ProxyModePolicyImpl((short) 1));
				else
					pim.addDefaultPolicy(new ProxyModePolicyImpl((short) 0));

				policyValue = pm.getBoolean("vbroker.orb.alwaysProxy", false);
				if(policyValue)
					pim.addDefaultPolicy(new ProxyPolicyImpl((short) 1));
				else
					pim.addDefaultPolicy(new ProxyPolicyImpl((short) 0));

				policyValue = pm.getBoolean("vbroker.orb.alwaysTunnel", false);
				if(policyValue)
					pim.addDefaultPolicy(new TunnelPolicyImpl((short) 1));
				else
					pim.addDefaultPolicy(new TunnelPolicyImpl((short) 0));

				policyValue = pm.getBoolean("vbroker.orb.alwaysSecure", false);
				if(policyValue)
					pim.addDefaultPolicy( new SecurityPolicyImpl((short) 1));
				else
					pim.addDefaultPolicy( new SecurityPolicyImpl((short) 0));
			}
		} catch (Exception ex) {
			if (o.debug)
				o.println("QoS package caught exception:" + ex);
		}

		// This is printed in debug mode even when the try block above failed part way.
		if (o.debug)
			o.println("QoS package has been initialized");
	}

	public void init_complete(org.omg.CORBA.ORB orb) {
	}

	public void shutdown(org.omg.CORBA.ORB orb) {
	}

}
