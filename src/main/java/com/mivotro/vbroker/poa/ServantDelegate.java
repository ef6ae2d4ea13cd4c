package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * The delegate this ORB gives every servant. Inside a request on the servant, its reference is
 * that of the request; outside one, _this_object activates it implicitly in its default POA, as
 * servant_to_reference does. _poa and _object_id answer as PortableServer::Current does.
 */
public class ServantDelegate implements org.omg.PortableServer.portable.Delegate
{
	protected ORB _orb;
	/** Servant managers and adapter activators get references that only work in this process. */
	protected boolean _localityConstrained = false;

	public ServantDelegate(ORB orb)
	{
		_orb = orb;
	}

	public void localityConstrained(boolean localityConstrained)
	{
		_localityConstrained = localityConstrained;
	}

	/**
	 * The record of the request now running on this thread for the servant, or null.
	 */
	private ActivationRecord currentRecord(Servant self)
	{
		try {
			// An OBJ_ADAPTER here means the thread has no server context, and it counts as no
			// record.
			ActivationRecord ar = ServerThreadInfo.instance(_orb).getAR();
			// A record for another servant means this thread is serving a different object, whose
			// reference must not be returned for self.
			if (ar != null && ar.servant == self)
				return ar;
		}
		catch (OBJ_ADAPTER noContext) {
		}
		return null;
	}

	public org.omg.CORBA.ORB orb(Servant self)
	{
		return _orb;
	}

	public org.omg.CORBA.Object this_object(Servant self)
	{
		ActivationRecord ar = currentRecord(self);
		if (ar != null) {
			// The record may have put off building the stub; it is built on first use.
			if (ar._isDelayedStub != 0)
				ar.createStub();
			return ar.stub;
		}
		try {
			// Outside its own request the servant may be activated implicitly. Any failure, such
			// as WrongPolicy, becomes OBJ_ADAPTER carrying its text.
			return self._default_POA().servant_to_reference(self);
		}
		catch (Exception ex) {
			throw new OBJ_ADAPTER(ex.toString());
		}
	}

	/** As PortableServer::Current: the POA of the request this thread serves, on any servant. */
	public POA poa(Servant self)
	{
		// The record is not matched against self, and an OBJ_ADAPTER for a thread without context
		// reaches the caller.
		return ServerThreadInfo.instance(_orb).getAR().poa;
	}

	/** As PortableServer::Current: the object id of the request this thread serves. */
	public byte[] object_id(Servant self)
	{
		return ServerThreadInfo.instance(_orb).getAR().object_id;
	}

	public POA default_POA(Servant self)
	{
		// This is always the root POA, whatever POA the servant was activated in.
		return _orb.adapterManager().rootPOA();
	}

	public boolean is_a(Servant self, String repositoryId)
	{
		if ("IDL:omg.org/CORBA/Object:1.0".equals(repositoryId))
			return true;
		ActivationRecord ar = currentRecord(self);
		// Inside its own request the servant may answer per POA and object id; outside one it gets
		// nulls.
		String[] ids = (ar != null) ? self._all_interfaces(ar.poa, ar.object_id)
					    : self._all_interfaces(null, null);
		for (int i = 0; i < ids.length; i++)
			if (ids[i].equals(repositoryId))
				return true;
		return false;
	}

	public boolean non_existent(Servant self)
	{
		return false;
	}

	public org.omg.CORBA.Object get_interface_def(Servant self)
	{
		ActivationRecord ar = currentRecord(self);
		String[] ids = (ar != null) ? self._all_interfaces(ar.poa, ar.object_id)
					    : self._all_interfaces(null, null);
		// The first id is taken as the interface. An empty list throws
		// ArrayIndexOutOfBoundsException.
		return _orb.get_interface_def(ids[0]);
	}
}
