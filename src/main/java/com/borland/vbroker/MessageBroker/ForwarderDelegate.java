/*
 * A servant delegate for a Forwarder that answers is_a and non_existent from the ForwardRecord
 * that the target reference maps to. Interface queries always return null. The record is found the
 * same way the Forwarder finds it: the object id is parsed as a request number and looked up in
 * the Forwarder's request map.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.PortableServerExt.Delegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.ServantDelegate;

import org.omg.CORBA.InterfaceDef;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

public class ForwarderDelegate extends ServantDelegate implements Delegate
{
	private ORB _orb;
	private Forwarder _forwarder;

	public ForwarderDelegate(ORB orb, Forwarder forwarder)
	{
		super(orb);
		_orb = orb;
		_forwarder = forwarder;
	}

	public boolean is_a(Servant servant, String s)
	{
		String repository_id = getRecord().requestDesc().repository_id;

		// A stored repository id of "*" matches any type name, and any other stored id must equal
		// s exactly.
		if(!s.equals(repository_id) && !"*".equals(repository_id))
		{
			return false;
		}

		return true;
	}

	public boolean non_existent(Servant servant)
	{
		// A reference counts as non-existent once its record is gone from the request map, or when
		// its id cannot be resolved.
		if(getRecord() == null)
			return true;
		else
			return false;
	}

	public InterfaceDef get_interface(Servant servant)
	{
		return null;
	}

	public org.omg.CORBA.Object get_interface_def(Servant servant)
	{
		return null;
	}

  private ForwardRecord getRecord()
  {
    long ridL = 0L;

    try
    {
      byte[] key = _forwarder._fwdPoa.reference_to_id( _forwarder._this_object() );
      ridL = Long.parseLong(new String(key));
    }
    catch(WrongPolicy ex)
    {
      ex.printStackTrace();
    }
    catch(WrongAdapter ex1)
    {
      ex1.printStackTrace();
    }

    // An id of 0 means no record. This also covers a failed POA lookup, because ridL stays 0 in
    // that case.
    if(ridL == 0) return null;

    Long riL = new Long(ridL);

    return (ForwardRecord)_forwarder._requestMap.get(riL);
  }
}
