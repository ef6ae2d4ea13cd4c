/*
 * Creates event channels and channel factories as CORBA servants and activates them on POAs that
 * are built on first use. The ORB is either supplied through orb(ORB) or created on first use. The
 * root POA comes from that ORB, and the transient and persistent POAs are children of the root,
 * each with its POA manager activated before it is returned. create_channel and create_factory
 * configure a new servant, activate it through activatePersistent or activateTransient, and narrow
 * the resulting reference. Every lazy getter uses double-checked locking on the EventLibrary class
 * object held in libraryClass.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;

import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.UserException;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelFactory;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class EventLibrary {
  /**
   * Queue length used by the overloads that take none.
   */
  private static int MQL_DEFAULT = 100;
  private static POA _rootPoa;
  private static POA _transientPoa;
  private static POA _persistentPoa;
  private static ORB _orb;

  public static POA getRootPoa() {
    if (_rootPoa == null) {
      synchronized (libraryClass == null ? (libraryClass = loadClass("com.mivotro.vbroker.CosEvent.EventLibrary")) : libraryClass) {
        if (_rootPoa == null) {
          try {
            // The root POA manager is activated so requests are dispatched at once. A POA manager
            // starts in the holding state and would otherwise queue them.
            _rootPoa = POAHelper.narrow(orb().resolve_initial_references("RootPOA"));
            _rootPoa.the_POAManager().activate();
          } catch (Exception ex) {
            // Any failure, including a missing RootPOA, reaches callers as the unchecked INTERNAL
            // exception.
            throw new INTERNAL(ex.toString());
          }
        }
      }
    }
    return _rootPoa;
  }

  public static POA getTransientPoa() {
    if (_transientPoa == null) {
      synchronized (libraryClass == null ? (libraryClass = loadClass("com.mivotro.vbroker.CosEvent.EventLibrary")) : libraryClass) {
        if (_transientPoa == null) {
          try {
            // Only implicit activation is overridden, so every other policy keeps the POA default.
            // Servants must be activated explicitly, which activate does.
            Policy[] pl = new Policy[1];
            pl[0] =
              getRootPoa().create_implicit_activation_policy(ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION);
            _transientPoa = getRootPoa().create_POA("transient", null, pl);
            _transientPoa.the_POAManager().activate();
          } catch (Exception ex) {
            throw new INTERNAL(ex.toString());
          }
        }
      }
    }
    return _transientPoa;
  }

  public static POA getPersistentPoa() {
    if (_persistentPoa == null) {
      synchronized (libraryClass == null ? (libraryClass = loadClass("com.mivotro.vbroker.CosEvent.EventLibrary")) : libraryClass) {
        if (_persistentPoa == null) {
          try {
            POA rt = getRootPoa();
            // getRootPoa on the previous line runs orb(), which ensures _orb is set before it is
            // read directly here.
            Any any = _orb.create_any(); 
            BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.BY_INSTANCE); 
            // bind support policy type
            Policy bsP =
              ((com.mivotro.vbroker.orb.ORB)_orb).create_policy(1447645953, any);
            // The persistent lifespan lets references stay valid for the POA's lifetime. The
            // bind-support policy is set to BY_INSTANCE.
            Policy[] pl =
              new Policy[] {
                rt.create_implicit_activation_policy(ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION),
                rt.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                bsP };
            _persistentPoa = getRootPoa().create_POA("persistent", null, pl);
            _persistentPoa.the_POAManager().activate();
          } catch (Exception ex) {
            throw new INTERNAL(ex.toString());
          }
        }
      }
    }
    return _persistentPoa;
  }

  /**
   * This replaces _orb unconditionally. POAs already cached stay tied to whichever ORB built them,
   * so call it before any getter.
   */
  public static void orb(ORB orb) {
    _orb = orb;
  }

  static ORB orb() {
    if (_orb == null) {
      synchronized (libraryClass == null ? (libraryClass = loadClass("com.mivotro.vbroker.CosEvent.EventLibrary")) : libraryClass) {
        if (_orb == null) {
          Properties p = new Properties();
          // license flag passed to the ORB
          p.put("VjLicFlag", "LICVBLICSEC");

          // The ORB is created with no command-line arguments, only the property set above.
          _orb = ORB.init(new String[0],p);
        }
      }
    }
    return _orb;
  }

  public static org.omg.CORBA.Object activate(POA poa, Servant servant, String system_id) {
    try {
      // With a null system_id the POA chooses the object id. Otherwise the id is the string's
      // bytes in the default charset, so the same name always maps to the same object id.
      if (system_id == null) {
        byte[] oid = poa.activate_object(servant);
        return poa.id_to_reference(oid);
      } else {
        poa.activate_object_with_id(system_id.getBytes(), servant);
        return poa.id_to_reference(system_id.getBytes());
      }
    } catch (UserException ex) {
      // POA user exceptions such as ServantAlreadyActive or WrongPolicy are rethrown as the
      // unchecked OBJ_ADAPTER.
      throw new OBJ_ADAPTER(ex.toString());
    }
  }

  public static org.omg.CORBA.Object activatePersistent(Servant servant, String system_id) {
    return activate(getPersistentPoa(), servant, system_id);
  }

  public static org.omg.CORBA.Object activateTransient(Servant servant) {
    return activate(getTransientPoa(), servant, null);
  }

  public static EventChannel create_channel(String system_id, boolean debug, int maxQueueLength) {
    Channel channel = new Channel();
    channel.debug(debug);
    channel.maxQueueLength(maxQueueLength);
    // A named channel goes on the persistent POA with the name as its object id. The nameless
    // overload below uses the transient POA.
    org.omg.CORBA.Object ref = activatePersistent(channel, system_id);
    return EventChannelHelper.narrow(ref);
  }

  public static EventChannel create_channel(boolean debug, int maxQueueLength) {
    Channel channel = new Channel();
    channel.debug(debug);
    channel.maxQueueLength(maxQueueLength);
    org.omg.CORBA.Object ref = activateTransient(channel);
    return EventChannelHelper.narrow(ref);
  }

  public static EventChannel create_channel(String system_id, boolean debug) {
    return create_channel(system_id, debug, MQL_DEFAULT);
  }

  public static EventChannel create_channel(String system_id) {
    return create_channel(system_id, false, MQL_DEFAULT);
  }

  public static EventChannel create_channel() {
    return create_channel(false, MQL_DEFAULT);
  }

  public static EventChannelFactory create_factory(String name, boolean debug, int maxQueueLength) {
    Factory factory = new Factory();
    factory.debug(debug);
    factory.maxQueueLength(maxQueueLength);
    // Factories always go on the persistent POA with the name as object id. Factory.destroy relies
    // on this when it deactivates on that POA.
    org.omg.CORBA.Object ref = activatePersistent(factory, name);
    return EventChannelFactoryHelper.narrow(ref);
  }

  public static EventChannelFactory create_factory(String name, boolean debug) {
    return create_factory(name, debug, MQL_DEFAULT);
  }

  public static EventChannelFactory create_factory(String name) {
    return create_factory(name, false, MQL_DEFAULT);
  }
  
  /**
   * Class object used as the lock for every lazy initializer above. It is resolved by name the
   * first time it is needed.
   */
  static Class libraryClass;
  // Loads a class by name, turning a missing class into NoClassDefFoundError.
  static java.lang.Class loadClass(java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } 
    catch (java.lang.ClassNotFoundException e) { 
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  } // end loadClass(...)
  
}
