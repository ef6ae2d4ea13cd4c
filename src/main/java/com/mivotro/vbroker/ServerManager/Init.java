/*
 * Registers a ServerManager service with the ORB's service resolver when
 * vbroker.orb.enableServerManager is true. The service object is a TopImpl servant, activated in a
 * child POA of VBRootPOA named ServerManagerPOA, and is created only once by initManager. When a
 * name is configured, init_complete creates it at startup; otherwise it is created on the first
 * resolve, using a fallback name and no policies of its own. init must run first, because
 * initManager and the resolver both read _orb, which init sets.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class Init implements ServiceLoader {
	static final String SERVICE_NAME = "ServerManager";
	/**
	 * Set by init and used by initManager to reach the root POA, property manager and policy
	 * factory.
	 */
	ORB _orb;
	/**
	 * Stays null until initManager succeeds; once it is set, both checks in initManager return at
	 * once.
	 */
	org.omg.CORBA.Object _manager;
	/**
	 * Object id source for the servant; null or empty makes initManager store a fixed name and
	 * skip the persistent policies.
	 */
	String _name;

	public String getName() {
		return _name;
	}

	/**
	 * A null argument is ignored, so an earlier name survives; an empty string is stored and later
	 * treated like null.
	 */
	public void setName(String aName) {
		if (aName != null)
			_name = aName;
	}

	/**
	 * The first check skips the lock once the manager exists; the second, inside the lock, keeps
	 * two threads from both creating ServerManagerPOA.
	 */
	void initManager() {
		if (_manager != null)
			return;

		synchronized (this) {
			if (_manager != null)
				return;

			try {
				POA rootPOA = POAHelper.narrow(_orb
						.resolve_initial_references("VBRootPOA"));
				// Missing storage property yields null, which is passed to TopImpl unchanged.
				String propstore = _orb.getPropertyManager().getString("ORBpropStorage", null);

		        TopImpl toplevelPOA = new TopImpl(_orb, propstore);
				String poa_name = "ServerManagerPOA";
				
                Policy[] policies = null;
				
				if (_name == null || _name.equals("")) {
					_name = "InvisibleThroughAgent";
				} 
				else {	            	
					// A named manager gets a persistent lifespan, so its reference can outlive
					// this POA instance, plus by-instance bind support.
					policies = new Policy[ 2 ];
	            	policies[0] = rootPOA.create_lifespan_policy( LifespanPolicyValue.PERSISTENT );
					Any bind = _orb.create_any();
					BindSupportPolicyValueHelper.insert( bind, BindSupportPolicyValue.BY_INSTANCE );
					// bind support policy type
					policies[1] = _orb.create_policy( 1447645953, bind );            
	            }//else

				// The holder lets the creation interceptor replace the policy list; create_POA
				// then reads policyList.value, not the local array.
				PolicyListHolder policyList = new PolicyListHolder();
				policyList.value = policies;
				_orb
				.getPOACreationInterceptor()
				.pre_create(rootPOA, poa_name, policyList,
						rootPOA.the_POAManager());

				// create the POA
				POA poa = rootPOA.create_POA(poa_name, rootPOA.the_POAManager(),
						policyList.value);
				
				// The id is the name's ISO-8859-1 bytes, one byte per character; for example, the
				// fallback name gives a 21-byte id.
				poa.activate_object_with_id(_name.getBytes("8859_1"),
						toplevelPOA);

				_manager = poa.servant_to_reference(toplevelPOA);
			} catch (Exception e) {
				// Any failure leaves _manager null, so a later call tries the whole creation
				// again.
				throw new INITIALIZE(
						"Couldn't not resolve ServerManager: " + e.toString());
			}
		}
	}

	public void init(org.omg.CORBA.ORB aORB) {
		_orb = (ORB) aORB;

		PropertyManager pm = _orb.getPropertyManager();

		// Off by default: without the property, no resolver is added and init_complete only acts
		// if a name was set.
		if (!pm.getBoolean("vbroker.orb.enableServerManager", false))
			return;

		pm.registerOwner(this, "vbroker.serverManager.name", (short) 1);

		ServiceResolverInterceptorManager srim = (ServiceResolverInterceptorManager) _orb
				.interceptorManager().get_manager("ServiceResolver");

		// Resolution is lazy: the first lookup of ServerManager builds the manager, and any other
		// service name yields null.
		srim.add(SERVICE_NAME, new ServiceResolverInterceptor() {
			public org.omg.CORBA.Object resolve(String serviceName) {
				if (!serviceName.equals(SERVICE_NAME))
					return null;

				initManager();

				return _manager;
			}
		});
	}

	public void init_complete(org.omg.CORBA.ORB aORB) {
		// Eager creation happens only for a configured name; an unnamed manager waits for the
		// first resolve.
		if (_name == null || _name.equals(""))
			return;

		initManager();
	}

	public void shutdown(org.omg.CORBA.ORB aORB) {
	}

    private POA getPersistentPOA() {
        POA poa_name = null;
        try {
			org.omg.CORBA.Object obj = _orb.resolve_initial_references( "VBRootPOA" );
            POA poa = POAHelper.narrow( obj );
            poa.find_POA( "p" , true );
        }
        catch( Exception se ) {}
        
        return poa_name;
        
    }//getPersistentPOA
    
}//Init
