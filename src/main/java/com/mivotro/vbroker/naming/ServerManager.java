package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * The naming service's container in the ORB's ServerManager, registered under the ORB
 * container as "NamingService" when vbroker.orb.enableServerManager is on. It shows the
 * vbroker.naming.* properties and offers the shutdown and restart operations.
 */
public class ServerManager extends PMContainerImpl
{
  public static final String PREFIX = "vbroker.naming.";
  private static final String RESTART_OP = "restart";
  private static final String SHUTDOWN_OP = "shutdown";
  private static final String CONT_NAME = "NamingService";

  private ExtendedNamingContextFactory _factory;

  public ServerManager(ORB orb, ExtendedNamingContextFactory factory)
  {
    super((com.mivotro.vbroker.orb.ORB)orb, PREFIX);
    _factory = factory;

    // return if ServerManager not configured
    if (!_pm.getBoolean("vbroker.orb.enableServerManager", false))
      return;

    String managerName = _pm.getString("vbroker.serverManager.name", null);
    if (managerName == null)
      managerName = CONT_NAME + "-" + _pm.getString("vbroker.naming.extFactoryName", "");
    _propTable.put("vbroker.serverManager.name", managerName);

    // Both operations need the factory, which is missing when no root is served.
    if (_factory != null) {
      Parameter[] none = new Parameter[0];
      TypeCode voidtype = _orb.get_primitive_tc(TCKind.tk_void);
      Operation op = new Operation(RESTART_OP, none, voidtype);
      _opTable.put(op.name, op);
      op = new Operation(SHUTDOWN_OP, none, voidtype);
      _opTable.put(op.name, op);
    }

    // Registration failure is not fatal: without a running ServerManager the naming service
    // works on, unmanaged.
    try
    {
      Container sm = ContainerHelper.narrow(_orb.resolve_initial_references("ServerManager"));
      Container vb = sm.get_container("ORB").value;
      vb.add_container(servantToNamedContainer(CONT_NAME, this));
    }
    catch (InvalidName in) {}
    catch (Exception e)
    {
      if (_orb.debug) e.printStackTrace();
    }
  }

  /**
   * Shuts the naming service down; out of process ExtFactory's loop then starts it again.
   */
  private Any restart(Operation op) throws OperationFailed
  {
    try
    {
      ExtFactory.restart = true;
      _factory.shutdown();
      Any a = _orb.create_any();
      a.type(_orb.get_primitive_tc(TCKind.tk_void));
      return a;
    }
    catch (Exception e)
    {
      ExtFactory.restart = false;
      throw new OperationFailed(e.toString());
    }
  }

  private Any shutdown(Operation op) throws OperationFailed
  {
    try
    {
      ExtFactory.restart = false;
      _factory.shutdown();
      Any a = _orb.create_any();
      a.type(_orb.get_primitive_tc(TCKind.tk_void));
      return a;
    }
    catch (Exception e)
    {
      throw new OperationFailed(e.toString());
    }
  }

  public Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed
  {
    if (op.name.equals(RESTART_OP) && _factory != null)
      return restart(op);
    if (op.name.equals(SHUTDOWN_OP) && _factory != null)
      return shutdown(op);
    return super.do_operation(op);
  }
}
