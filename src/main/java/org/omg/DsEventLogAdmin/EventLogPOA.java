/*
 * Server skeleton for EventLog, which declares no operations of its own. _invoke looks up the
 * operation name in _methods and forwards each call to one of two inherited dispatchers. Indices 0
 * to 36 go to LogPOA's static _invoke with the same index, and 37 to 39 go to EventChannelPOA's
 * static _invoke shifted down by 37. Those dispatchers read arguments and write replies, so this
 * class only holds the name table, the id list and _this. Subclasses implement EventLogOperations.
 */
package org.omg.DsEventLogAdmin;

public abstract class EventLogPOA extends org.omg.PortableServer.Servant
      implements org.omg.CORBA.portable.InvokeHandler, EventLogOperations {

  public EventLog _this() {
    // Checked narrow: the reference is asked whether it supports the EventLog id before its
    // delegate is wrapped in a new _EventLogStub.
    return EventLogHelper.narrow(super._this_object());
  }

  public EventLog _this(org.omg.CORBA.ORB orb) {
    return EventLogHelper.narrow(super._this_object(orb));
  }

  /**
   * Ignores both arguments, so every object of this servant reports the same three repository ids.
   */
  public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] obj_id) {
    return __ids;
  }

  /**
   * Ordered from most derived to base, matching the interfaces EventLog extends.
   */
  private static String [] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLog:1.0", 
    "IDL:omg.org/DsLogAdmin/Log:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"
  };

  /**
   * Names map to global indices 0 to 39. Indices 0 to 36 follow LogPOA's own numbering and 37 to
   * 39 are EventChannel's operations. The table is filled once when the class loads and only read
   * afterwards, so adding an operation means updating both this table and the switch in _invoke.
   */
  static private java.util.Dictionary _methods = new java.util.Hashtable ();
  static {
    _methods.put ("my_factory", new java.lang.Integer (0));
    _methods.put ("id", new java.lang.Integer (1));
    _methods.put ("get_log_qos", new java.lang.Integer (2));
    _methods.put ("set_log_qos", new java.lang.Integer (3));
    _methods.put ("get_max_record_life", new java.lang.Integer (4));
    _methods.put ("set_max_record_life", new java.lang.Integer (5));
    _methods.put ("get_max_size", new java.lang.Integer (6));
    _methods.put ("set_max_size", new java.lang.Integer (7));
    _methods.put ("get_current_size", new java.lang.Integer (8));
    _methods.put ("get_n_records", new java.lang.Integer (9));
    _methods.put ("get_log_full_action", new java.lang.Integer (10));
    _methods.put ("set_log_full_action", new java.lang.Integer (11));
    _methods.put ("get_administrative_state", new java.lang.Integer (12));
    _methods.put ("set_administrative_state", new java.lang.Integer (13));
    _methods.put ("get_forwarding_state", new java.lang.Integer (14));
    _methods.put ("set_forwarding_state", new java.lang.Integer (15));
    _methods.put ("get_operational_state", new java.lang.Integer (16));
    _methods.put ("get_interval", new java.lang.Integer (17));
    _methods.put ("set_interval", new java.lang.Integer (18));
    _methods.put ("get_availability_status", new java.lang.Integer (19));
    _methods.put ("get_capacity_alarm_thresholds", new java.lang.Integer (20));
    _methods.put ("set_capacity_alarm_thresholds", new java.lang.Integer (21));
    _methods.put ("get_week_mask", new java.lang.Integer (22));
    _methods.put ("set_week_mask", new java.lang.Integer (23));
    _methods.put ("query", new java.lang.Integer (24));
    _methods.put ("retrieve", new java.lang.Integer (25));
    _methods.put ("match", new java.lang.Integer (26));
    _methods.put ("delete_records", new java.lang.Integer (27));
    _methods.put ("delete_records_by_id", new java.lang.Integer (28));
    _methods.put ("write_records", new java.lang.Integer (29));
    _methods.put ("write_recordlist", new java.lang.Integer (30));
    _methods.put ("set_record_attribute", new java.lang.Integer (31));
    _methods.put ("set_records_attribute", new java.lang.Integer (32));
    _methods.put ("get_record_attribute", new java.lang.Integer (33));
    _methods.put ("copy", new java.lang.Integer (34));
    _methods.put ("copy_with_id", new java.lang.Integer (35));
    _methods.put ("flush", new java.lang.Integer (36));
    _methods.put ("for_consumers", new java.lang.Integer (37));
    _methods.put ("for_suppliers", new java.lang.Integer (38));
    _methods.put ("destroy", new java.lang.Integer (39));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler rh) {
    // A name missing from the table yields null and is rejected with BAD_OPERATION before any
    // argument is read.
    java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    // Example: "flush" maps to 36 and goes to LogPOA index 36, while "destroy" maps to 39 and goes
    // to EventChannelPOA index 2.
    switch (__method.intValue ()) {
      case 0: // DsEventLogAdmin/EventLog/my_factory
        // For indices 0 to 36 the global and LogPOA indices coincide, so LogPOA's numbering must
        // stay in step with the table above.
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 0, in, rh);
      case 1: // DsEventLogAdmin/EventLog/id
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 1, in, rh);
      case 2: // DsEventLogAdmin/EventLog/get_log_qos
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 2, in, rh);
      case 3: // DsEventLogAdmin/EventLog/set_log_qos
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 3, in, rh);
      case 4: // DsEventLogAdmin/EventLog/get_max_record_life
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 4, in, rh);
      case 5: // DsEventLogAdmin/EventLog/set_max_record_life
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 5, in, rh);
      case 6: // DsEventLogAdmin/EventLog/get_max_size
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 6, in, rh);
      case 7: // DsEventLogAdmin/EventLog/set_max_size
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 7, in, rh);
      case 8: // DsEventLogAdmin/EventLog/get_current_size
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 8, in, rh);
      case 9: // DsEventLogAdmin/EventLog/get_n_records
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 9, in, rh);
      case 10: // DsEventLogAdmin/EventLog/get_log_full_action
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 10, in, rh);
      case 11: // DsEventLogAdmin/EventLog/set_log_full_action
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 11, in, rh);
      case 12: // DsEventLogAdmin/EventLog/get_administrative_state
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 12, in, rh);
      case 13: // DsEventLogAdmin/EventLog/set_administrative_state
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 13, in, rh);
      case 14: // DsEventLogAdmin/EventLog/get_forwarding_state
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 14, in, rh);
      case 15: // DsEventLogAdmin/EventLog/set_forwarding_state
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 15, in, rh);
      case 16: // DsEventLogAdmin/EventLog/get_operational_state
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 16, in, rh);
      case 17: // DsEventLogAdmin/EventLog/get_interval
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 17, in, rh);
      case 18: // DsEventLogAdmin/EventLog/set_interval
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 18, in, rh);
      case 19: // DsEventLogAdmin/EventLog/get_availability_status
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 19, in, rh);
      case 20: // DsEventLogAdmin/EventLog/get_capacity_alarm_thresholds
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 20, in, rh);
      case 21: // DsEventLogAdmin/EventLog/set_capacity_alarm_thresholds
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 21, in, rh);
      case 22: // DsEventLogAdmin/EventLog/get_week_mask
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 22, in, rh);
      case 23: // DsEventLogAdmin/EventLog/set_week_mask
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 23, in, rh);
      case 24: // DsEventLogAdmin/EventLog/query
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 24, in, rh);
      case 25: // DsEventLogAdmin/EventLog/retrieve
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 25, in, rh);
      case 26: // DsEventLogAdmin/EventLog/match
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 26, in, rh);
      case 27: // DsEventLogAdmin/EventLog/delete_records
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 27, in, rh);
      case 28: // DsEventLogAdmin/EventLog/delete_records_by_id
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 28, in, rh);
      case 29: // DsEventLogAdmin/EventLog/write_records
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 29, in, rh);
      case 30: // DsEventLogAdmin/EventLog/write_recordlist
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 30, in, rh);
      case 31: // DsEventLogAdmin/EventLog/set_record_attribute
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 31, in, rh);
      case 32: // DsEventLogAdmin/EventLog/set_records_attribute
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 32, in, rh);
      case 33: // DsEventLogAdmin/EventLog/get_record_attribute
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 33, in, rh);
      case 34: // DsEventLogAdmin/EventLog/copy
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 34, in, rh);
      case 35: // DsEventLogAdmin/EventLog/copy_with_id
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 35, in, rh);
      case 36: // DsEventLogAdmin/EventLog/flush
        return org.omg.DsLogAdmin.LogPOA._invoke(this, 36, in, rh);
      case 37: // DsEventLogAdmin/EventLog/for_consumers
        // EventChannel operations use local indices 0 to 2, obtained by subtracting 37 from the
        // global index.
        return org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, 0, in, rh);
      case 38: // DsEventLogAdmin/EventLog/for_suppliers
        return org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, 1, in, rh);
      case 39: // DsEventLogAdmin/EventLog/destroy
        return org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, 2, in, rh);
      default:
        // Unreachable for names found in the table, because every index from 0 to 39 has its own
        // case.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

  // EventLog declares no operations of its own
  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.DsEventLogAdmin.EventLogOperations _object, int _method_index, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler r) {
    return null;
  }
}
