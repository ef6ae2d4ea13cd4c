/*
 * Answers Current queries from the activation record of the request being served on the calling
 * thread. When getAR throws OBJ_ADAPTER, each method reports NoContext instead.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentPackage.NoContext;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class POACurrentImpl	extends PseudoObject
	             implements Current
{
	private ORB _orb;

	POACurrentImpl(ORB orb)
	{
		_orb = orb;
	}

	public POA get_POA()
		throws NoContext
	{
		ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
		try
		{
			return sti.getAR().poa;
		}
		catch (OBJ_ADAPTER exc)
		{
			throw new NoContext();
		}
	}
	public byte[] get_object_id()
		throws NoContext
	{
		ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
		try
		{
			return sti.getAR().object_id;
		}
		catch (OBJ_ADAPTER exc)
		{
			throw new NoContext();
		}
	}
	public org.omg.CORBA.Object get_reference()
		throws NoContext
	{
		ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
		try
		{
			ActivationRecord ar = sti.getAR();
			// The reference stub may be built lazily; it is created on first request and then
			// returned.
			if (ar._isDelayedStub != 0)
				ar.createStub();
			return ar.stub;
		}
		catch (OBJ_ADAPTER exc)
		{
			throw new NoContext();
		}
	}
	public Servant get_servant()
		throws NoContext
	{
		ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
		try
		{
			return sti.getAR().servant;
		}
		catch (OBJ_ADAPTER exc)
		{
			throw new NoContext();
		}
	}
}
