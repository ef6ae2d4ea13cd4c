/*
 * Answers the standard object queries (is_a, non_existent and the interface lookups) for the
 * forwarding servant. It finds the ForwardRecord of the stub in the current thread's request and
 * asks the real target. Lookups go through _forwarder, which only the two-argument constructor
 * sets.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.PortableServerExt.Delegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ServantDelegate;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.Servant;

public class ForwarderDelegate extends ServantDelegate implements Delegate
{
  private ORB _orb;
  private Forwarder _forwarder;

  /**
   * Read from vbroker.orb.compliantExceptions, defaulting to true; it decides whether
   * OBJECT_NOT_EXIST from the target reaches the caller.
   */
  private boolean _compliantExceptions;

  public ForwarderDelegate(ORB _orb)
  {
    super(_orb);
    this._orb = _orb;

    _compliantExceptions = _orb.getPropertyManager().getBoolean(
      "vbroker.orb.compliantExceptions", true);
  }

  public ForwarderDelegate(ORB _orb, Forwarder forwarder)
  {
    super(_orb);
    this._orb = _orb;
    this._forwarder = forwarder;

    _compliantExceptions = _orb.getPropertyManager().getBoolean(
      "vbroker.orb.compliantExceptions", true);
  }

  public boolean is_a(Servant self, String id)
  {
    ForwardRecord fr = getRecord(ServerThreadInfo.instance(_orb).getAR().stub);
    return fr.is_a(id);
  }

  public boolean non_existent(Servant self)
  {
    try
    {
      ForwardRecord fr = getRecord(ServerThreadInfo.instance(_orb).getAR().stub);
      return fr.non_existent();
    }
    catch (TRANSIENT ex)
    {
      // A TRANSIENT failure makes the record manager collect with argument 0 before the exception
      // is rethrown.
      _forwarder._manager.collect(0L);
      throw ex;
    }
    catch (OBJECT_NOT_EXIST ex)
    {
      if (_compliantExceptions) throw ex;
    }
    // Reached only when OBJECT_NOT_EXIST was caught with compliant exceptions off, so the object
    // is reported as gone instead of throwing.
    return true;
  }

  public InterfaceDef get_interface(Servant self)
  {
    ForwardRecord fr = getRecord(ServerThreadInfo.instance(_orb).getAR().stub);
    return (InterfaceDef)fr.get_interface_def();
  }

  public org.omg.CORBA.Object get_interface_def(Servant self)
  {
    ForwardRecord fr = getRecord(ServerThreadInfo.instance(_orb).getAR().stub);
    return fr.get_interface_def();
  }

  private ForwardRecord getRecord(org.omg.CORBA.Object target)
  {
    // A local stub is looked up by the forwarder's own object id, any other stub by its IOR.
    if (((com.mivotro.vbroker.CORBA.Object)target)._is_local())
    {
      return _forwarder.getRecord(_forwarder._object_id());
    }
    return _forwarder.getRecord(target);
  }
}
