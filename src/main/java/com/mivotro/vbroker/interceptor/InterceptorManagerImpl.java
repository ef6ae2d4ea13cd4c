/*
 * Keeps a registry of interceptor managers keyed by fixed type names, filled once in the
 * constructor and read through get_manager. Most managers are inner classes. Two of them build a
 * chain object from a snapshot of their registered interceptors when asked for it. Others map
 * service ids to resolvers, map policy type numbers to policy creators and run policy
 * reconciliation and IOR validation, pass POA creation to each registered interceptor, or hold
 * connection event listeners. The inner managers share the enclosing ORB held in _orb.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.EventQueue.EventListener;
import com.mivotro.vbroker.EventQueue.EventQueueManager;
import com.mivotro.vbroker.EventQueue.EventType;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.ConnectionManager;
import com.mivotro.vbroker.InterceptorExt.GlobalIORCreationInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.GlobalServerRequestInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POALifeCycleInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptor;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ObjectKeyAliasInterceptorManagerImpl;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.URLManager;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;
import org.omg.PortableServer.POA;

public class InterceptorManagerImpl extends PseudoObject implements InterceptorManagerControl {
	/**
	 * Maps each manager type name to its single manager object; entries are only put in the
	 * constructor.
	 */
	private Hashtable _managers = new Hashtable();
	private ORB       _orb;

	class BindManager extends GenericManager implements BindInterceptorManagerExt {
		private BindInterceptor _chain = null;

		public void add(BindInterceptor i) {
			super.add(i);
		}

		// synchronize only if necessary
		public BindInterceptor getChain() {
			// The unlocked test lets callers skip the lock when a chain exists and the ORB reports
			// no pending update. Inside the lock both conditions are checked again, so a thread
			// that waited does not rebuild a chain another thread has just built.
			if (_chain == null || ((com.mivotro.vbroker.orb.ORB) _orb).bindInterceptorNeedsUpdate()) {
				synchronized (this) {
					if (_chain == null) {
						// The array is sized from length() before copy fills it, so it holds every
						// interceptor registered at this moment.
						BindInterceptor[] chain = new BindInterceptor[super.length()];
						super.copy(chain);
						// Later updates change this same chain object in place, so callers that
						// kept the returned reference also see newly added interceptors.
						_chain = (BindInterceptor) new ChainBindInterceptorImpl(_orb, chain);
					} else if (((com.mivotro.vbroker.orb.ORB) _orb).bindInterceptorNeedsUpdate()) {
						BindInterceptor[] chain = new BindInterceptor[super.length()];
						super.copy(chain);
						((ChainBindInterceptorImpl) _chain).update(chain);
					}
				}
			}

			return _chain;
		}
	}


	class POAManager extends GenericManager implements POALifeCycleInterceptorManagerExt {
		private POALifeCycleInterceptor _chain = null;

		public void add(POALifeCycleInterceptor i) {
			super.add(i);
		}

		public POALifeCycleInterceptor getChain() {

			int len;

			// synchronize only if necessary
			ChainPOALifeCycleInterceptor chain = (ChainPOALifeCycleInterceptor) _chain;

			// The chain is refreshed only when more interceptors are registered than it holds. For
			// example, a chain of 2 with length() 3 gets a 3-element snapshot, while equal counts
			// leave it as it is.
			if (chain == null || super.length() > chain.length()) {
				synchronized (this) {
					// Read again under the lock because another thread may have installed or
					// extended the chain in the meantime.
					chain = (ChainPOALifeCycleInterceptor) _chain;
					len = super.length();
					if (_chain == null) {
						POALifeCycleInterceptor[] ic = new POALifeCycleInterceptor[len];
						super.copy(ic);
						_chain = (POALifeCycleInterceptor) new ChainPOALifeCycleInterceptor(ic);
					} else if (len > chain.length()) {
						POALifeCycleInterceptor[] ic = new POALifeCycleInterceptor[len];
						super.copy(ic);
						chain.update(ic);
					}
				}
			}

			return _chain;
		}
	}

	/**
	 * Holds one resolver per service id; adding an id that is already present replaces the earlier
	 * resolver.
	 */
	class ServiceManager implements ServiceResolverInterceptorManagerExt {
		private Hashtable _services = new Hashtable();

		public void add(String id, ServiceResolverInterceptor i) {
			_services.put(id, i);
		}

		public void remove(String id) {
			_services.remove(id);
		}

		public org.omg.CORBA.Object resolve(String id) {
			ServiceResolverInterceptor serviceI;

			serviceI = (ServiceResolverInterceptor) _services.get(id);

			// An unknown id yields null rather than an exception.
			if (serviceI == null) {
				return null;
			}

			return serviceI.resolve(id);
		}

		public String[] list() {
			Enumeration e;
			int i = 0;
			String[] list;

			e = _services.keys();

			// The array is sized from the current count and filled in Hashtable key order, which
			// need not match the order in which ids were added.
			list = new String[_services.size()];
			while (e.hasMoreElements()) {
				list[i] = (String) e.nextElement();
				i++;
			}

			return list;
		}
	}

	/**
	 * Indexes each policy creator under every policy type it reports, so a later creator for the
	 * same type takes that type over. Creators that are also PolicyInterceptors are kept in a
	 * separate vector for reconciliation and IOR validation.
	 */
	public class PolicyManager implements PolicyInterceptorManagerExt {
		private IntMap _policies = new IntMap();
		private PolicyContainer _defaultPolicies = new PolicyContainer();
		private Vector _policyInterceptors = new Vector();

		public void add(PolicyCreationInterceptor i) {
			int[] types = i.supported_policy_types();

			for (int counter = 0; counter < types.length; counter++) {
				_policies.put(types[counter], i);
			}

			if (i instanceof PolicyInterceptor)
				_policyInterceptors.addElement(i);
		}

		/**
		 * Only the type mapping is dropped; an interceptor stays in _policyInterceptors.
		 */
		public void remove(int type) {
			_policies.remove(type);
		}

		public Policy create_policy(int type, Any value)
			throws PolicyError {

			PolicyCreationInterceptor interceptor;
			Policy p = null;

			interceptor = (PolicyCreationInterceptor) _policies.get(type);

			// A type with no registered creator returns null instead of throwing PolicyError.
			if (interceptor == null) {
				return null;
			}

			p = interceptor.create_policy(type, value);
			return p;
		}

		public void addDefaultPolicies(Policy[] p) {
			// All access to the default policies locks the container itself, so adds and reads do
			// not interleave.
			synchronized (_defaultPolicies) {
				_defaultPolicies.set_policy_overrides(p, SetOverrideType.ADD_OVERRIDE);
			}
		}

		public void addDefaultPolicy(Policy p) {
			synchronized (_defaultPolicies) {
				_defaultPolicies.addPolicy(p);
			}
		}

		public Policy[] getDefaultPolicies() {
			synchronized (_defaultPolicies) {
				return _defaultPolicies.get_all_policy_overrides();
			}
		}

		public void do_reconciliation(IORValue ior, PolicyListHolder policies)
			throws InvalidPolicies {
			// Interceptors run from the most recently added to the first. Each one receives the
			// same holder, so it sees any changes made by the ones before it.
			if (_policyInterceptors.size() > 0)
				synchronized (_policyInterceptors) {
					for (int counter = _policyInterceptors.size() - 1; counter >= 0; counter--)
						((PolicyInterceptor) _policyInterceptors.elementAt(counter)).reconcile_effective_policies(ior, policies);
				}
		}

		public boolean do_ior_validation(IORValue ior, int[] list) {
			boolean done = true;

			if (_policyInterceptors.size() > 0) {
				synchronized (_policyInterceptors) {
					// The loop stops at the first interceptor that returns false. With three
					// interceptors where index 2 returns false, indices 1 and 0 are never called
					// and the result is false. With none registered the result is true.
					for (int counter = _policyInterceptors.size() - 1;
						counter >= 0 && done;
						counter--)
						done = ((PolicyInterceptor) _policyInterceptors.elementAt(counter)).validate_ior(ior);
				}
			}

			return done;
		}
	}

	/**
	 * A single interceptor is held in _one without allocating a vector. The second add creates the
	 * vector with _one first and then the new one, so pre_create runs in the order the
	 * interceptors were added.
	 */
	class POACreationManager implements POACreationInterceptorManager {
		private UnGuardedVector _interceptors = null;
		private POACreationInterceptor _one = null;

		public void add(POACreationInterceptor i) {
			if (_one == null)
				_one = i;
			else {
				if (_interceptors == null) {
					_interceptors = new UnGuardedVector();
					_interceptors.addElement(_one);
				}

				_interceptors.addElement(i);
			}
		}

		public void pre_create(POA serv,
			String id,
			PolicyListHolder policies,
			org.omg.PortableServer.POAManager mgr) {
			// With nothing registered, pre_create does nothing.
			if (_one == null)
				return;

			if (_interceptors == null) {
				_one.pre_create(serv, id, policies, mgr);
			} else
				for (Enumeration e = _interceptors.elements(); e.hasMoreElements();)
					((POACreationInterceptor) e.nextElement()).pre_create(serv, id, policies, mgr);
		}
	}

	/**
	 * Keeps only listeners for CONN_EVENT_TYPE; calls for any other type change nothing. Every
	 * method locks this manager.
	 */
	class EventQueueManagerImpl
		extends LocalObject
		implements EventQueueManager {

		private LinkedList _listeners;

		public synchronized final void register_listener(EventListener listener,
			EventType type) {
			// A null listener or another event type is ignored. The list is created on the first
			// registration, and registering the same listener twice adds it twice.
			if ((listener != null) && type.equals(EventType.CONN_EVENT_TYPE)) {
				if (_listeners == null) {
					_listeners = new LinkedList();
				}
				_listeners.add(listener);
			}
		}

		public synchronized final void unregister_listener(EventListener listener,
			EventType type) {
			if ((_listeners != null)
					&& type.equals(EventType.CONN_EVENT_TYPE)) {
				// LinkedList.remove drops only the first occurrence, so a listener registered
				// twice must be unregistered twice.
				if (_listeners.contains(listener))
					_listeners.remove(listener);
			}
		}

		public synchronized final EventListener[] get_listeners(EventType type) {
			if ((_listeners != null)
					&& type.equals(EventType.CONN_EVENT_TYPE)) {
				// Returns a new array rather than the list, so callers can iterate without holding
				// this manager's lock.
				EventListener[] eListeners = new EventListener[_listeners.size()];
				for (int i = 0; i < eListeners.length; i++) {
					eListeners[i] = (EventListener) _listeners.get(i);

				}
				return eListeners;
			}
			// Null comes back both for other event types and when no listener was ever registered.
			// Once listeners have been registered and all removed, the result is an empty array.
			return null;
		}
	}

	/**
	 * Registers eleven managers, one per type name. The global server request and IOR creation
	 * managers receive the ORB at construction.
	 */
	public InterceptorManagerImpl(ORB orb) {
		_orb = orb;
		_managers.put("Bind", new BindManager());
		_managers.put("POALifeCycle", new POAManager());
		_managers.put("ServiceResolver", new ServiceManager());
		_managers.put("PolicyCreation", new PolicyManager());
		_managers.put("URL", new URLManager());
		_managers.put("ObjectKeyAliasing", new ObjectKeyAliasInterceptorManagerImpl());
		_managers.put("Connection", new ConnectionManager());
		_managers.put("POACreation", new POACreationManager());
		_managers.put("GlobalServerRequest", new GlobalServerRequestInterceptorManager(_orb));
		_managers.put("GlobalIORCreation", new GlobalIORCreationInterceptorManager(_orb));
		_managers.put("EventQueue",new EventQueueManagerImpl());
	}

	public InterceptorManager get_manager(String type) {
		// The cast assumes every stored value implements InterceptorManager.
		InterceptorManager inter = (InterceptorManager) _managers.get(type);

		if (inter != null) {
			return inter;
		}

		throw new BAD_PARAM();
	}
}
