package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDescSeqHelper;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * The Request Agent is implemented as a VisiBroker ServerManager
 */
public class ServerManager extends PMContainerImpl 
{
  public static final String PREFIX = "vbroker.requestagent.";
  private static final String RESTART_OP = "restart";
  private static final String SHUTDOWN_OP = "shutdown";
  private static final String CONT_NAME = "RequestAgent";

  private MessageBroker _broker;

  /**
   * Construct the VisiBroker ServerManager object;
   */
  public ServerManager(ORB o, MessageBroker m)
  { 
    // The ORB is cast to the VisiBroker ORB the base container needs, so a plain org.omg ORB here
    // fails with ClassCastException.
    super((com.mivotro.vbroker.orb.ORB)o, PREFIX);

    // set reference
    _broker = m;

    // return if ServerManager not configured
    if (!_pm.getBoolean("vbroker.orb.enableServerManager", false)) 
    {
      // With the ServerManager disabled, none of the properties, operations or registration below
      // are set up; only the broker reference is kept.
      return;
    }

    // set the container name and pending requests properties
    String agentName = "RequestAgent-"+_broker.getName();
    // The same name goes into both the property table and the property manager so the container
    // and the ORB report one name.
    _propTable.put("vbroker.serverManager.name", agentName);
    // A placeholder entry so the key is listed; get_property computes the real value whenever any
    // name ending in "pendingRequests" is read.
    _propTable.put(PREFIX+"pendingRequests", new Byte((byte)0));
    _pm.setProperty("vbroker.serverManager.name", agentName);

    // RequestAgent operations
    Parameter[] none = new Parameter[0];
    TypeCode voidtype = _orb.get_primitive_tc(TCKind.tk_void);
    // Both operations take no parameters as declared; shutdown also accepts one boolean.
    Operation op = new Operation(RESTART_OP, none, voidtype);
    _opTable.put(op.name, op);
    op = new Operation(SHUTDOWN_OP, none, voidtype);
    _opTable.put(op.name, op);

    // Register with ServerManager
    Container sm = null;
    // Registration failure is not fatal: a missing "ServerManager" reference is ignored silently
    // and other failures are printed only in debug mode.
    try 
    {
      //
      // Obtain reference to the ServerManager object. Note that the
      // RequestAgent will not be able to register with ServerManager
      // if the ServerManager object is not running. The agent will
      // continue operating; however any Container object properties
      // that requires ServerManager to generate will not be available.
      //
      sm = ContainerHelper.narrow(_orb.resolve_initial_references("ServerManager"));
      Container vb = sm.get_container("ORB").value;
      // The agent registers under CONT_NAME as a child of the "ORB" container.
      vb.add_container(servantToNamedContainer(CONT_NAME, this));
    }
    catch (InvalidName in) {}
    catch (Exception e) 
    {
      if (_orb.debug) e.printStackTrace();
    }

    // initialized properties storage file
    initPropertyStorageFile(sm);
  }

  //
  // Initialize properties storage file
  //
  private void initPropertyStorageFile(Container sm) 
  {
    String propStorageFile = _pm.getString(PREFIX+"propertyStore", "requestagent.properties");
    Storage psf = null;
    try 
    {
      // If registration failed, sm is still null here and set_storage throws; the catch swallows
      // it, so no storage is attached.
      psf = StorageHelper.narrow(_vbRootPoa.servant_to_reference(new RAFileStorageImpl(_orb, propStorageFile)));
      sm.set_storage(psf, true);
    }
    catch (Exception e) 
    {
      if (_orb.debug) e.printStackTrace();
    }
  }
  
  //
  // Restart the Request Agent
  //
  private Any restart(Operation op) throws OperationFailed 
  {
    try 
    {
      // Passing false to shutdown is what makes this a restart rather than a final shutdown.
      _broker.shutdown(false);
      Any a = _orb.create_any();
      a.type(_orb.get_primitive_tc(TCKind.tk_void));
      return a;
    }
    catch (Exception e) 
    {
      throw new OperationFailed(e.toString());
    }
  }

  //
  // Shutdown Request Agent
  //
  private Any shutdown(Operation op) throws ValueInvalid, OperationFailed 
  {
    boolean param = false;
    try 
    {
      // The parameter is optional; a wrong type becomes ValueInvalid.
      if (op.params.length > 0)
        param = op.params[0].value.extract_boolean();
    }
    catch (Exception e) 
    {
      throw new ValueInvalid();
    }

    try 
    {
      // The flag is set before the call so the broker sees a final shutdown while it runs
      // shutdown(param).
      _broker.shutdown = true;
      _broker.shutdown(param);
      Any a = _orb.create_any();
      a.type(_orb.get_primitive_tc(TCKind.tk_void));
      return a;
    }
    catch (Exception e) 
    {
      throw new OperationFailed(e.toString());
    }
  }

  /**
   * Invoke an operation on the container.
   */
  public org.omg.CORBA.Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed 
  {
    // Only restart and shutdown are handled here; every other name goes to the base container.
    if (op.name.equals(RESTART_OP)) 
    {
      return restart(op);
    }
    if (op.name.equals(SHUTDOWN_OP)) 
    {
      return shutdown(op);
    }
    return super.do_operation(op);
  }

  /**
   * Obtain a named property value from the container
   */
  public Property get_property(String name) throws NameInvalid 
  {
    org.omg.CORBA.Any value = _orb.create_any();
    RWStatus avail = RWStatus.READONLY_ALL;
    // Matches on the suffix only, so any name ending in "pendingRequests" returns the live pending
    // request list, read-only.
    if (name.endsWith("pendingRequests")) 
    {
      RequestDescSeqHelper.insert(value, _broker.pendingRequests());
      return new Property(name, value, avail);
    }
    return super.get_property(name);
  }
  

}
