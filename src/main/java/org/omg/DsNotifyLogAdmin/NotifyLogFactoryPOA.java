/*
 * A servant base that receives NotifyLogFactory requests and routes them by operation name. A
 * static table maps each name to a pair: an index into the repository id list and the operation's
 * position within that interface. _invoke looks the name up and either decodes create and
 * create_with_id itself or passes this servant to the static _invoke of the matching inherited
 * interface's POA class. Subclasses supply the actual operations through
 * NotifyLogFactoryOperations.
 */
package org.omg.DsNotifyLogAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
* Servant base for interface NotifyLogFactory, the union of LogMgr and ConsumerAdmin.
* The NotifyLogFactory interface provides
* operations to create notification logs.
* Generated from IDL interface "NotifyLogFactory"
*/

public abstract class NotifyLogFactoryPOA extends Servant
   implements InvokeHandler, NotifyLogFactoryOperations
{

  public NotifyLogFactory _this() 
  {
    // Narrowing the servant's object reference gives the typed stub that clients use. The
    // ORB-taking form below differs only in passing the ORB to _this_object.
    return NotifyLogFactoryHelper.narrow(super._this_object());
  }

  public NotifyLogFactory _this(ORB orb) 
  {
    return NotifyLogFactoryHelper.narrow(super._this_object(orb));
  }

   /**
    * @return the repository ids of all supported interfaces
    * @param __poa
    * @param __oid
    */
   public String[] _all_interfaces(POA __poa, byte[] __oid) {
      // The same static array is returned whatever POA and object id are given. Its order is the
      // interface numbering used by _methods and by the switch in _invoke, so the three must
      // change together.
      return __ids;
   }
   private static String[] __ids = {
"IDL:omg.org/DsNotifyLogAdmin/NotifyLogFactory:1.0",
"IDL:omg.org/DsLogAdmin/LogMgr:1.0",
"IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
"IDL:omg.org/CosNotification/QoSAdmin:1.0",
"IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
"IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};

  // operation name -> {interface index, operation index within that interface}
  private static Dictionary _methods = new Hashtable ();
  /**
   * For example, "find_log" maps to {1, 1}, so _invoke sends it to LogMgrPOA._invoke with
   * operation index 1. Attribute accessors are listed under their _get_ and _set_ names.
   */
  static
  {
    _methods.put ("create", new int[]{0, 0});
    _methods.put ("create_with_id", new int[]{0, 1});
    _methods.put ("list_logs", new int[]{1, 0});
    _methods.put ("find_log", new int[]{1, 1});
    _methods.put ("list_logs_by_id", new int[]{1, 2});
    _methods.put ("_get_MyID", new int[]{2, 0});
    _methods.put ("_get_MyChannel", new int[]{2, 1});
    _methods.put ("_get_MyOperator", new int[]{2, 2});
    _methods.put ("_get_priority_filter", new int[]{2, 3});
    _methods.put ("_set_priority_filter", new int[]{2, 4});
    _methods.put ("_get_lifetime_filter", new int[]{2, 5});
    _methods.put ("_set_lifetime_filter", new int[]{2, 6});
    _methods.put ("_get_pull_suppliers", new int[]{2, 7});
    _methods.put ("_get_push_suppliers", new int[]{2, 8});
    _methods.put ("get_proxy_supplier", new int[]{2, 9});
    _methods.put ("obtain_notification_pull_supplier", new int[]{2, 10});
    _methods.put ("obtain_notification_push_supplier", new int[]{2, 11});
    _methods.put ("destroy", new int[]{2, 12});
    _methods.put ("get_qos", new int[]{3, 0});
    _methods.put ("set_qos", new int[]{3, 1});
    _methods.put ("validate_qos", new int[]{3, 2});
    _methods.put ("subscription_change", new int[]{4, 0});
    _methods.put ("add_filter", new int[]{5, 0});
    _methods.put ("remove_filter", new int[]{5, 1});
    _methods.put ("get_filter", new int[]{5, 2});
    _methods.put ("get_all_filters", new int[]{5, 3});
    _methods.put ("remove_all_filters", new int[]{5, 4});
    _methods.put ("obtain_push_supplier", new int[]{6, 0});
    _methods.put ("obtain_pull_supplier", new int[]{6, 1});
  }


  // Handle the method invocation 
  public OutputStream _invoke(String method, InputStream _is,
                              ResponseHandler handler)
  {
    // A name missing from the table raises BAD_OPERATION before any argument is read from the
    // request.
    int[] __method = (int[]) _methods.get (method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

      switch (__method[0]) {
      case 0:
	  // Interface 0 is decoded by the static _invoke below. Each other case passes this servant to
	  // the corresponding base-class decoder along with the operation index.
	  return _invoke(this, __method[1], _is, handler);
      case 1:
	  return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, __method[1], _is, handler);
      case 2:
	  return org.omg.CosNotifyChannelAdmin.ConsumerAdminPOA._invoke(this, __method[1], _is, handler);
      case 3:
	  return org.omg.CosNotification.QoSAdminPOA._invoke(this, __method[1], _is, handler);
      case 4:
	  return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, __method[1], _is, handler);
      case 5:
	  return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, __method[1], _is, handler);
      case 6:
	  return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, __method[1], _is, handler);
      default:
	throw new org.omg.CORBA.BAD_OPERATION ();
      }
  }

  // Handle the operations declared by NotifyLogFactory itself
  public static OutputStream _invoke(NotifyLogFactoryOperations operations, int opIndex, InputStream _is,
                                     ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream _out = null;

    // opIndex is the second element of a _methods entry. Only 0 and 1 are defined here, and any
    // other value raises BAD_OPERATION.
    switch (opIndex)
    {
      case 0:  // DsNotifyLogAdmin/NotifyLogFactory/create
      {
         try {
           // Arguments are read in IDL parameter order, which must match the order the client
           // wrote them. Unsigned IDL types land in signed Java types, so an InitialCapacity of
           // 40000 is seen here as -25536.
           short InitialCapacity = _is.read_ushort ();
           long MaxRecordLife = _is.read_ulonglong ();
           short[] MyThresholds = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read (_is);
           org.omg.CosNotification.Property[] InitialQoS = org.omg.CosNotification.QoSPropertiesHelper.read (_is);
           org.omg.CosNotification.Property[] InitialAdmin = org.omg.CosNotification.AdminPropertiesHelper.read (_is);
           
           // LogId is an out parameter. The implementation fills the holder, and its value is
           // written as a ulong after the returned NotifyLog in the normal reply.
           IntHolder LogId = new IntHolder ();
           org.omg.DsNotifyLogAdmin.NotifyLog __result = null;
           __result = operations.create (InitialCapacity, MaxRecordLife, MyThresholds, InitialQoS, InitialAdmin, LogId);
             // The reply stream is created only after create returns, so a thrown user exception
             // never leaves a half-written normal reply.
             _out = handler.createReply();
           NotifyLogHelper.write (_out,__result);
           _out.write_ulong (LogId.value);
           break;
         }
         catch (org.omg.DsLogAdmin.InvalidLogFullAction ex)
         {
             // Each declared user exception becomes an exception reply carrying that exception,
             // and break leaves the switch so the reply is returned. Exceptions not caught here
             // propagate out of _invoke.
             _out = handler.createExceptionReply();
           org.omg.DsLogAdmin.InvalidLogFullActionHelper.write (_out,ex);
           break;
         }
         catch (org.omg.DsLogAdmin.InvalidThreshold ex)
         {
             _out = handler.createExceptionReply();
           org.omg.DsLogAdmin.InvalidThresholdHelper.write (_out,ex);
           break;
         }
         catch (org.omg.CosNotification.UnsupportedQoS ex)
         {
             _out = handler.createExceptionReply();
           org.omg.CosNotification.UnsupportedQoSHelper.write (_out,ex);
           break;
         }
         catch (org.omg.CosNotification.UnsupportedAdmin ex)
         {
             _out = handler.createExceptionReply();
           org.omg.CosNotification.UnsupportedAdminHelper.write (_out,ex);
           break;
         }
      }

      case 1:  // DsNotifyLogAdmin/NotifyLogFactory/create_with_id
      {
         try {
           // InitialId is read first, ahead of the same parameters create reads. There is no out
           // parameter, so the normal reply holds only the log reference.
           int InitialId = _is.read_ulong ();
           short InitialCapacity = _is.read_ushort ();
           long MaxRecordLife = _is.read_ulonglong ();
           short[] MyThresholds = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read (_is);
           org.omg.CosNotification.Property[] InitialQoS = org.omg.CosNotification.QoSPropertiesHelper.read (_is);
           org.omg.CosNotification.Property[] InitialAdmin = org.omg.CosNotification.AdminPropertiesHelper.read (_is);
           
           org.omg.DsNotifyLogAdmin.NotifyLog __result = null;
           __result = operations.create_with_id (InitialId, InitialCapacity, MaxRecordLife, MyThresholds, InitialQoS, InitialAdmin);
             _out = handler.createReply();
           NotifyLogHelper.write (_out,__result);
           break;
         }
         catch (org.omg.DsLogAdmin.LogIdAlreadyExists ex)
         {
             // LogIdAlreadyExists is caught only in this case, on top of the four exceptions
             // shared with create.
             _out = handler.createExceptionReply();
           org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write (_out,ex);
           break;
         }
         catch (org.omg.DsLogAdmin.InvalidLogFullAction ex)
         {
             _out = handler.createExceptionReply();
           org.omg.DsLogAdmin.InvalidLogFullActionHelper.write (_out,ex);
           break;
         }
         catch (org.omg.DsLogAdmin.InvalidThreshold ex)
         {
             _out = handler.createExceptionReply();
           org.omg.DsLogAdmin.InvalidThresholdHelper.write (_out,ex);
           break;
         }
         catch (org.omg.CosNotification.UnsupportedQoS ex)
         {
             _out = handler.createExceptionReply();
           org.omg.CosNotification.UnsupportedQoSHelper.write (_out,ex);
           break;
         }
         catch (org.omg.CosNotification.UnsupportedAdmin ex)
         {
             _out = handler.createExceptionReply();
           org.omg.CosNotification.UnsupportedAdminHelper.write (_out,ex);
           break;
         }
      }

      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    // Every defined path assigns _out before breaking, so a normal or exception reply stream is
    // returned to the ORB.
    return _out;
  }

} // class NotifyLogFactoryPOA
