/*
 * Server skeleton for EventLogFactory. _invoke maps an incoming operation name to a global index
 * through _methods. It then routes create and create_with_id to this class's static _invoke, and
 * the rest to the static dispatchers of LogMgrPOA and ConsumerAdminPOA under their own local
 * indices. The static dispatcher reads arguments in wire order, calls the implementation, and
 * writes either the result or a declared user exception into a reply from the ResponseHandler.
 * Subclasses supply the EventLogFactoryOperations methods.
 */
package org.omg.DsEventLogAdmin;

public abstract class EventLogFactoryPOA extends org.omg.PortableServer.Servant
      implements org.omg.CORBA.portable.InvokeHandler, EventLogFactoryOperations {

  public EventLogFactory _this() {
    // Goes through the checked narrow, which asks the reference for the EventLogFactory id before
    // wrapping its delegate in a new stub.
    return EventLogFactoryHelper.narrow(super._this_object());
  }

  public EventLogFactory _this(org.omg.CORBA.ORB orb) {
    return EventLogFactoryHelper.narrow(super._this_object(orb));
  }

  /**
   * Ignores poa and obj_id: every object served by this class reports the same three ids, most
   * derived first.
   */
  public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] obj_id) {
    return __ids;
  }

  private static String [] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0", 
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
  };

  /**
   * Global indices 0 and 1 are this interface's own operations, 2 to 4 belong to LogMgr, and 5 and
   * 6 belong to ConsumerAdmin. The table is filled once at class load and only read afterwards.
   */
  static private java.util.Dictionary _methods = new java.util.Hashtable ();
  static {
    _methods.put ("create", new java.lang.Integer (0));
    _methods.put ("create_with_id", new java.lang.Integer (1));
    _methods.put ("list_logs", new java.lang.Integer (2));
    _methods.put ("find_log", new java.lang.Integer (3));
    _methods.put ("list_logs_by_id", new java.lang.Integer (4));
    _methods.put ("obtain_push_supplier", new java.lang.Integer (5));
    _methods.put ("obtain_pull_supplier", new java.lang.Integer (6));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler rh) {
    java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
    // An unknown operation name finds no entry and is refused with BAD_OPERATION before any
    // argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    // Each global index is translated to the target dispatcher's local index; for example find_log
    // maps to 3, which becomes LogMgrPOA index 1.
    switch (__method.intValue ()) {
      case 0: // DsEventLogAdmin/EventLogFactory/create
        return EventLogFactoryPOA._invoke(this, 0, in, rh);
      case 1: // DsEventLogAdmin/EventLogFactory/create_with_id
        return EventLogFactoryPOA._invoke(this, 1, in, rh);
      case 2: // DsLogAdmin/LogMgr/list_logs
        return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, 0, in, rh);
      case 3: // DsLogAdmin/LogMgr/find_log
        return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, 1, in, rh);
      case 4: // DsLogAdmin/LogMgr/list_logs_by_id
        return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, 2, in, rh);
      case 5: // CosEventChannelAdmin/ConsumerAdmin/obtain_push_supplier
        return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, 0, in, rh);
      case 6: // CosEventChannelAdmin/ConsumerAdmin/obtain_pull_supplier
        return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, 1, in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

  /* DsEventLogAdmin.EventLogFactory.create */
  /* DsEventLogAdmin.EventLogFactory.create_with_id */
  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.DsEventLogAdmin.EventLogFactoryOperations _object, int _method_index, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler r) {
    org.omg.CORBA.portable.OutputStream _result = null;
    switch (_method_index) {
      case 0: /* DsEventLogAdmin.EventLogFactory.create */ {
        try {
          // Arguments are read in declared order: fwd as ushort, maxsize as ulonglong, then cat
          // through its helper. Java short and long are signed, so values above 32767 or 2^63-1
          // arrive negative.
          short fwd = _is.read_ushort ();
          long maxsize = _is.read_ulonglong ();
          short[] cat = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read (_is);
          // id is an out parameter: the implementation fills the holder, and its value is written
          // after the returned log.
          org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder ();
          org.omg.DsEventLogAdmin.EventLog _result_call = _object.create (fwd, maxsize, cat, id);
          // The reply is created only after the call returns, so a thrown user exception gets an
          // exception reply instead.
          _result = r.createReply ();
          org.omg.DsEventLogAdmin.EventLogHelper.write (_result, _result_call);
          _result.write_ulong (id.value);
        } catch (org.omg.DsLogAdmin.InvalidLogFullAction ex1) {
          _result = r.createExceptionReply ();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write (_result, ex1);
        } catch (org.omg.DsLogAdmin.InvalidThreshold ex2) {
          _result = r.createExceptionReply ();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write (_result, ex2);
        }
        break;
      }
      case 1: /* DsEventLogAdmin.EventLogFactory.create_with_id */ {
        try {
          // Here the caller supplies the id, read first, so there is no out parameter and a
          // duplicate id can be reported as LogIdAlreadyExists.
          int id = _is.read_ulong ();
          short fwd = _is.read_ushort ();
          long maxsize = _is.read_ulonglong ();
          short[] cat = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read (_is);
          org.omg.DsEventLogAdmin.EventLog _result_call = _object.create_with_id (id, fwd, maxsize, cat);
          _result = r.createReply ();
          org.omg.DsEventLogAdmin.EventLogHelper.write (_result, _result_call);
        } catch (org.omg.DsLogAdmin.LogIdAlreadyExists ex1) {
          _result = r.createExceptionReply ();
          org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write (_result, ex1);
        } catch (org.omg.DsLogAdmin.InvalidLogFullAction ex2) {
          _result = r.createExceptionReply ();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write (_result, ex2);
        } catch (org.omg.DsLogAdmin.InvalidThreshold ex3) {
          _result = r.createExceptionReply ();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write (_result, ex3);
        }
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return _result;
  }
}
