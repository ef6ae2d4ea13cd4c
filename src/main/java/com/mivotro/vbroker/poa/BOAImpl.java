/*
 * Maps BOA-style object registration onto portable object adapters that live under a child of the
 * root adapter named after the server engine. init must run first: it copies the legacy OA
 * properties into engine properties, creates or finds the engine adapter, and builds the
 * transient, persistent and service policy sets. The nested adapter activators later use those
 * policy sets. obj_is_ready activates unnamed objects transiently and named ones in a
 * per-interface persistent adapter, then replaces the caller's delegate with the adapter's.
 * impl_is_ready installs a servant activator on a service adapter so that its objects are
 * incarnated on demand.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.portable.Skeleton;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.extension.ActivationImplDefImpl;
import com.mivotro.vbroker.extension.Activator;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.Principal;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.AdapterActivatorHelper;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantManagerHelper;
import org.omg.PortableServer._AdapterActivatorLocalBase;
import org.omg.PortableServer._ServantActivatorLocalBase;

public abstract class BOAImpl extends BOA
{
	protected ORB			_orb;
	protected PropertyManager	_pm;
	protected ServerEngine		_se;
	/**
	 * Properties given to init; migrateProperty reads them only when the property manager has no
	 * value for a key.
	 */
	protected Properties		_boaProps;

   	/**
   	 * Name of the adapter under the engine adapter that parents every per-service adapter;
   	 * PersistentAdapterActivator gives it special treatment.
   	 */
   	public static final String SERVICE_ROOT_POA		= "s";

	/**
	 * Creates missing children of the engine adapter on first lookup: the service root with
	 * default policies, and any other name with the persistent policies.
	 */
	final class PersistentAdapterActivator extends  _AdapterActivatorLocalBase
   	{
		public boolean unknown_adapter(POA parent, String name)
		{
			try
			{
				if (name.equals(SERVICE_ROOT_POA))
				{
					POA sroot = parent.create_POA(name,
								      parent.the_POAManager(),
								      null);
					_orb.adapterManager().vbRootPOA();
					// The service root gets its own activator, so each service adapter beneath it
					// is created with the service policies.
					sroot.the_activator(AdapterActivatorHelper.narrow(new ServiceAdapterActivator()));
				}
				else
					parent.create_POA(name,
							  parent.the_POAManager(),
							  _persistentPolicies);
				return true;
			}
			catch (Exception exc)
			{
				// Returning false on any failure makes the triggering find_POA fail with
				// AdapterNonExistent.
				return false;
			}
		}
   	}

	/**
	 * Creates each per-service adapter on first lookup, using policies that demand a servant
	 * manager and user-assigned ids.
	 */
	final class ServiceAdapterActivator extends  _AdapterActivatorLocalBase
   	{
		public boolean unknown_adapter(POA parent, String name)
		{
			try
			{
				parent.create_POA(name,
						  parent.the_POAManager(),
						  _servicePolicies);
				return true;
			}
			catch (Exception exc)
			{
				return false;
			}
		}
   	}

	/**
	 * Servant manager for one service: it turns object ids into servants by asking the service's
	 * Activator, and reports deactivations back to it.
	 */
	private final class BOAServantActivator extends _ServantActivatorLocalBase
   	{
		private String _serviceName;
		private Activator _activator;

		BOAServantActivator(String serviceName, Activator activator)
		{
			_serviceName = serviceName;
			_activator = activator;
		}

		public Servant incarnate(byte[] oid, POA adapter) throws ForwardRequest
		{
			// The id together with the service name identifies the object to the activator; the
			// returned object must be a skeleton or a DynamicImplementation, or getServant throws
			// INTERNAL.
			ActivationImplDefImpl impl_def = new ActivationImplDefImpl(_serviceName, oid, _activator);
			org.omg.CORBA.Object obj = _activator.activate(impl_def);
			return getServant(obj);
		}

		public void etherealize(byte[] oid, POA adapter,
				      Servant serv, boolean cleanup_in_progress,
				      boolean remaining_activations)
		{
			// The activator works with references, so the servant is mapped back to one first; any
			// failure surfaces as OBJ_ADAPTER.
			ActivationImplDefImpl impl_def = new ActivationImplDefImpl(_serviceName, oid, _activator);
			try
			{
				org.omg.CORBA.Object ref = adapter.servant_to_reference(serv);
				_activator.deactivate(ref, impl_def);
			}
			catch (Exception exc)
			{
				throw new OBJ_ADAPTER(exc.getMessage());
			}
		}
   	}

	/**
	 * Wraps a CORBA DynamicImplementation so that a POA can dispatch server requests to it.
	 */
	private final class BOADSIServant extends org.omg.PortableServer.DynamicImplementation
   	{
		DynamicImplementation _dynImpl;

		BOADSIServant(DynamicImplementation di)
		{
			super();
			_dynImpl = di;
		}

		/**
		 * Ignores both arguments, which is why obj_is_ready can pass nulls here.
		 */
		public String[] _all_interfaces(POA poa, byte[] objectId)
		{
			return _dynImpl._ids();
		}

		public void invoke(ServerRequest _req)
		{
			_dynImpl.invoke(_req);
		}
   	}


	/**
	 * Skeletons supply their tie servant and DynamicImplementations are wrapped; other objects,
	 * and skeletons without a tie, raise INTERNAL.
	 */
	private final Servant getServant(org.omg.CORBA.Object obj)
   	{
		Servant serv = null;

		if (obj instanceof Skeleton)
			serv = ((Skeleton)obj)._getTie();
		else if (obj instanceof DynamicImplementation)
			serv = new BOADSIServant((DynamicImplementation)obj);

		if (serv == null)
			throw new INTERNAL ("There is no servant with object. Make sure you are using latest idl code generation");

		return serv;
   	}

	/**
	 * A null result, like an empty name, makes obj_is_ready activate the object transiently.
	 */
	private final String getName(org.omg.CORBA.Object obj)
   	{
		String name = null;
		// only skeletons have names
		if (obj instanceof Skeleton)
			name = ((Skeleton)obj)._object_name();

		return name;
   	}

	protected POA _boaPOA = null;
	/**
	 * Service root adapter, looked up and cached on the first getServicePoa call.
	 */
	protected POA _servicePOA = null;

	protected String _seName;

	/**
	 * The server engine this adapter serves its objects on.
	 */
	public String serverEngineName()
   	{
		return _seName;
   	}

	/**
	 * Creates a child of the engine adapter that shares its manager; any failure, including a name
	 * already in use, becomes OBJ_ADAPTER, with the stack printed when ORB debugging is on.
	 */
	protected POA createPOA(String name, Policy[] policies)
   	{
		try
		{
			return _boaPOA.create_POA(name,
						  _boaPOA.the_POAManager(),
						  policies);
		}
		catch (Exception exc)
		{
			if (_orb.debug)
				exc.printStackTrace();
			throw new OBJ_ADAPTER("Error creating POA "+name+". "+exc.getMessage());
		}
   	}

	protected POA getTransientPoa()
   	{
		return _boaPOA;
   	}

	protected POA getPersistentPoa(String objName)
		throws AdapterNonExistent
   	{
		// Passing true lets PersistentAdapterActivator create a missing adapter, giving one
		// persistent adapter per interface id.
		return _boaPOA.find_POA(objName, true);
   	}

	protected POA getServicePoa(String svcName)
		throws AdapterNonExistent
   	{
		// The first call may create the service root through PersistentAdapterActivator; the
		// service adapter itself then comes from ServiceAdapterActivator.
		if (_servicePOA == null)
			_servicePOA = _boaPOA.find_POA(SERVICE_ROOT_POA, true);
		return _servicePOA.find_POA(svcName, true);
   	}

	/**
	 * Built in init and read by the activators, so they are null until init has run.
	 */
	protected Policy[] _transientPolicies;
	protected Policy[] _persistentPolicies;
	protected Policy[] _servicePolicies;

	/**
	 * _seName must already hold the engine name, since the property names, the adapter name and
	 * the engine lookup all derive from it.
	 */
	public void init(ORB orb, Properties props)
   	{
		_orb = orb;
		_pm = orb.getPropertyManager();
		_boaProps = props;
		migrateProperties();

		POA vbRootPoa = _orb.adapterManager().vbRootPOA();
		String[] engineId = new String[] { _seName };
		ServerEnginePolicyImpl sePol = new ServerEnginePolicyImpl(engineId);

		try
		{
			try
			{
				_boaPOA = vbRootPoa.create_POA(_seName,
							       vbRootPoa.the_POAManager(),
							       new Policy[] { sePol });
				// The activator is installed only on a newly created adapter; an existing one
				// found below is reused as it is.
				_boaPOA.the_activator(AdapterActivatorHelper.narrow(new PersistentAdapterActivator()));
			}
			catch (AdapterAlreadyExists exc)
			{
				_boaPOA = vbRootPoa.find_POA(_seName, false);
			}
			// The shared manager is activated so that every adapter created under the root
			// dispatches requests.
			vbRootPoa.the_POAManager().activate();
		}
		catch (Exception exc)
		{
			throw new OBJ_ADAPTER(exc.getMessage());
		}
		LifespanPolicy persist = vbRootPoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
		IdAssignmentPolicy upol = vbRootPoa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
		_transientPolicies = new Policy[] { sePol };
		// Persistent adapters add a persistent lifespan, user-assigned ids and bind-by-instance to
		// the engine binding.
		_persistentPolicies = new Policy[] { sePol, persist, upol,
						     new BindSupportPolicyImpl(BindSupportPolicyValue.BY_INSTANCE) };
		// Service adapters forbid implicit activation and require a servant manager, which is what
		// impl_is_ready installs.
		_servicePolicies = new Policy[] { sePol, persist, upol,
              vbRootPoa.create_implicit_activation_policy(ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION),
              vbRootPoa.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER) };

		_se = _orb.protocolManager().getServerEngine(_seName);
	}

	public Principal get_principal(org.omg.CORBA.Object obj)
   	{
		// Always throws INTERNAL; no principal is ever returned.
		throw new INTERNAL();
   	}

	public void obj_is_ready(org.omg.CORBA.Object obj)
   	{
		if (obj == null)
			throw new BAD_PARAM();

		Servant serv = getServant(obj);
		String name = getName(obj);
		// The first repository id names the persistent adapter, so named objects of one interface
		// share an adapter.
		String ifname = serv._all_interfaces(null, null)[0];
		POA poa = null;

		byte[] oid = null;

		try
		{
			if (name == null || name.equals(""))
				poa = getTransientPoa();
			else
			{
				poa = getPersistentPoa(ifname);
				// The object name's ISO-8859-1 bytes become the user-assigned id.
				oid = name.getBytes("8859_1");
			}
			// invoke if possible
			try
			{
				((Skeleton)obj).activating();
			}
			catch (ClassCastException exc)
			{
				// do nothing
			}

			// A transient adapter assigns the id itself, and it is kept for setDelegate.
			if (oid == null)
				oid = poa.activate_object(serv);
			else
				poa.activate_object_with_id(oid, serv);
		}
		catch (ServantAlreadyActive exc)
		{
			// invoke if possible
			try
			{
				((Skeleton)obj).activated();
			}
			catch (ClassCastException cexc)
			{
				// do nothing
			}
			// An already active servant only gets the activated callback and keeps its current
			// delegate.
			return;
		}
		catch (ObjectAlreadyActive exc)
		{
		}
		catch (Exception exc)
		{
			if (_orb.debug)
				exc.printStackTrace();
			throw new OBJ_ADAPTER(exc.toString());
		}

		// Reached after a fresh activation or when the id was already active.
		setDelegate(poa, oid, obj);

		// invoke if possible
		try
		{
			((Skeleton)obj).activated();
		}
		catch (ClassCastException cexc)
		{
			// do nothing
		}
   	}

	/**
	 * Takes the delegate of the adapter's own reference for the id, marks this adapter as its
	 * owner and installs it on the caller's object. Calls on that object then go through the
	 * adapter; the method is synchronized on this adapter.
	 */
	private synchronized final void setDelegate(POA poa, byte[] oid, org.omg.CORBA.Object obj)
   	{
		ObjectImpl objImpl = (ObjectImpl) obj;
		try
		{
			ObjectImpl rightStub = (ObjectImpl)poa.id_to_reference(oid);
			Delegate del = rightStub._get_delegate();
			((DelegateImpl)del)._boa = this;
			// replace local stub's delegate
			objImpl._set_delegate(del);
		}
		catch (Exception exc)
		{
			throw new OBJ_ADAPTER(exc.toString());
		}
   	}

	/**
	 * Activates under the caller's id in the named service adapter; every failure, a missing
	 * adapter included, becomes OBJ_ADAPTER.
	 */
	public void obj_is_ready(org.omg.CORBA.Object obj,
				 String svcName,
				 byte[] oid)
   	{
		try
		{
			Servant serv = getServant(obj);
			POA poa = getServicePoa(svcName);
			poa.activate_object_with_id(oid, serv);
			setDelegate(poa, oid, obj);
		}
		catch (Exception exc)
		{
			throw new OBJ_ADAPTER(exc.getMessage());
		}
   	}


	/**
	 * Finds the object's adapter through the adapter name encoded in its id, deactivates it and
	 * clears its delegate; INTERNAL for an unnamed id is also rethrown as OBJ_ADAPTER.
	 */
	public void deactivate_obj(org.omg.CORBA.Object obj)
   	{
		if (obj == null)
			throw new BAD_PARAM();
		try
		{
			DelegateImpl del = (DelegateImpl)((ObjectImpl)obj)._get_delegate();
			ObjectId oid = del.object_id(obj);
			String polName = oid.poa_name();
			if (polName == null)
				throw new INTERNAL("Unrecognized ID type");
			// The lookup goes through the server engine, so the adapter must belong to this
			// adapter's engine.
			POA poa = _se.getPOA(polName);
			poa.deactivate_object(oid.id());
			((ObjectImpl)obj)._set_delegate(null);
		}
		catch (Exception exc)
		{
			throw new OBJ_ADAPTER(exc.getMessage());
		}
   	}


	public void impl_is_ready()
   	{
		_orb.run();
   	}

	public void impl_is_ready(String svcName, Activator activator)
   	{
		impl_is_ready(svcName, activator, true);
   	}

	/**
	 * The servant manager is installed first, so incarnation works before any request is
	 * dispatched.
	 */
	public void impl_is_ready(String svcName, Activator activator, boolean startDispatching)
   	{
		try
		{
			POA poa = getServicePoa(svcName);
			poa.set_servant_manager(ServantManagerHelper.narrow(new BOAServantActivator(svcName, activator)));
		}
		catch (Exception exc)
		{
			throw new OBJ_ADAPTER(exc.getMessage());
		}
		if (startDispatching)
			_orb.run();
   	}

	/**
	 * The property manager wins over the init properties; when neither has a value the new
	 * property is left untouched.
	 */
	protected void migrateProperty(String propertyToMigrate, String newProperty)
   	{
		Any a = _orb.create_any();
		String value = (String)_pm.getString(propertyToMigrate, null);
		if (value == null && _boaProps != null)
		{
			value = (String) _boaProps.get(propertyToMigrate);
		}
		if (value != null)
		{
			a.insert_string(value);
			_pm.setProperty(newProperty, a);
		}
   	}

	/**
	 * For an engine named E, OAport becomes vbroker.se.E.scm.E.listener.port.
	 */
	protected void migrateProperties()
   	{
		String seprefix = "vbroker.se."+_seName;
		String scmlisten = seprefix+".scm."+_seName+".listener.";
		String scmmgr = seprefix+".scm."+_seName+".manager.";
		// migrate the properties specified for a BOA
		migrateProperty("OAipAddr",		seprefix+".host");
		migrateProperty("OAport",		scmlisten+"port");
		migrateProperty("OAconnectionMax",	scmmgr+"connectionMax");
		migrateProperty("OAconnectionMaxIdle",	scmmgr+"connectionMaxIdle");
   	}

	/**
	 * Counts activations in the engine adapter and its direct children only, so objects in
	 * adapters below the service root are not included.
	 */
	public int activationCount()
   	{
		int refs = 0;
		refs += ((POAImpl)_boaPOA).activationCount();
		POA[] poas = _boaPOA.the_children();
		for (int i = 0; i < poas.length; i++)
		{
			refs += ((POAImpl)poas[i]).activationCount();
		}
		return refs;
   	}
}
