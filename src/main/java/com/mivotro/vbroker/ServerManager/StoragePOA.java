/*
 * Server-side skeleton for the Storage interface that a concrete servant extends. A request's
 * operation name is looked up in a static table, giving an interface index and an operation index.
 * Index 0 routes to the static _invoke. That method unmarshals the arguments, calls the
 * StorageOperations implementation and builds either a normal reply or an exception reply carrying
 * StorageException or NameInvalid.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;

public abstract class StoragePOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, StorageOperations {

  public Storage _this() {
    return StorageHelper.narrow(super._this_object());
  }

  public Storage _this(org.omg.CORBA.ORB orb) {
    return StorageHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // The same single repository id is returned whatever POA or object id is passed.
    return __ids;
  }

  private static String[] __ids = {"IDL:mivotro.com/ServerManager/Storage:1.0"};

  /**
   * Each operation name maps to {0, n}, where n is the case number in the static _invoke. Adding
   * an operation needs both an entry here and a matching case there.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();

  static {
    _methods.put("open", new int[] {0,0});
    _methods.put("close", new int[] {0,1});
    _methods.put("read_properties", new int[] {0,2});
    _methods.put("read_property", new int[] {0,3});
    _methods.put("write_properties", new int[] {0,4});
    _methods.put("write_property", new int[] {0,5});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler handler) {
    // The lookup is an exact, case-sensitive match on the operation name; names not in the table
    // give BAD_OPERATION.
    int[] m = (int[])_methods.get(method);
    if (m == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    switch (m[0]) {
      case 0:
        return _invoke(this,m[1],istream,handler);
    }
    // Should never get here
    throw new org.omg.CORBA.BAD_OPERATION();
  }

  /**
   * Static, so it can dispatch to any StorageOperations object and not only this servant.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(StorageOperations obj, int method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream ostream = null;
    switch (method) {
      case 0: {  // open
        try {
          obj.open();
          // The reply is created only after the operation returns, so a StorageException can still
          // produce an exception reply instead.
          ostream = handler.createReply();
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        }
        break;
      }
      case 1: {  // close
        try {
          obj.close();
          ostream = handler.createReply();
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        }
        break;
      }
      case 2: {  // read_properties
        try {
          Property[] _result = obj.read_properties();
          ostream = handler.createReply();
          // The result sequence is marshalled after the reply header has been created.
          PropertySequenceHelper.write(ostream,_result);
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        }
        break;
      }
      case 3: {  // read_property
        try {
          // The name argument must be read from the request before the call.
          java.lang.String name = istream.read_string();
          Property _result = obj.read_property(name);
          ostream = handler.createReply();
          // A null result raises BAD_PARAM, which none of these catch clauses handle, so it
          // propagates to the ORB instead of producing a user exception reply.
          if (_result == null) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          }
          PropertyHelper.write(ostream,_result);
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        } catch(NameInvalid __ex) {
          ostream = handler.createExceptionReply();
          NameInvalidHelper.write(ostream,__ex);
        }
        break;
      }
      case 4: {  // write_properties
        try {
          // Unmarshalling happens before the try body reaches the operation; a malformed sequence
          // fails here, and only StorageException is caught.
          Property[] props = PropertySequenceHelper.read(istream);
          obj.write_properties(props);
          ostream = handler.createReply();
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        }
        break;
      }
      case 5: {  // write_property
        try {
          Property prop = PropertyHelper.read(istream);
          obj.write_property(prop);
          ostream = handler.createReply();
        } catch (StorageException __ex) {
          ostream = handler.createExceptionReply();
          StorageExceptionHelper.write(ostream,__ex);
        }
        break;
      }
      // The table only yields cases 0 to 5, so this is reachable only by callers of the static
      // method passing another index.
      default: {
        throw new org.omg.CORBA.BAD_OPERATION();
      }
    }
    return ostream;
  }
}
