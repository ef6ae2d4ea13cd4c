package org.omg.DsLogAdmin;

/**
 * Skeleton base for Log servants; the static _invoke serves the derived log skeletons too.
 */
public abstract class LogPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, LogOperations {

  public Log _this() {
    return LogHelper.narrow(super._this_object());
  }

  public Log _this(org.omg.CORBA.ORB orb) {
    return LogHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Log:1.0",
  };

  /**
   * Operation name to {group, index}: group 0 is this interface, the others are the base
   * skeletons in the order of the switch in _invoke; the index is the case in that
   * skeleton's static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // Each second number must equal the matching case in the static _invoke; renumbering one side
    // alone dispatches to the wrong operation.
    _methods.put("my_factory", new int[] {0, 0});
    _methods.put("id", new int[] {0, 1});
    _methods.put("get_log_qos", new int[] {0, 2});
    _methods.put("set_log_qos", new int[] {0, 3});
    _methods.put("get_max_record_life", new int[] {0, 4});
    _methods.put("set_max_record_life", new int[] {0, 5});
    _methods.put("get_max_size", new int[] {0, 6});
    _methods.put("set_max_size", new int[] {0, 7});
    _methods.put("get_current_size", new int[] {0, 8});
    _methods.put("get_n_records", new int[] {0, 9});
    _methods.put("get_log_full_action", new int[] {0, 10});
    _methods.put("set_log_full_action", new int[] {0, 11});
    _methods.put("get_administrative_state", new int[] {0, 12});
    _methods.put("set_administrative_state", new int[] {0, 13});
    _methods.put("get_forwarding_state", new int[] {0, 14});
    _methods.put("set_forwarding_state", new int[] {0, 15});
    _methods.put("get_operational_state", new int[] {0, 16});
    _methods.put("get_interval", new int[] {0, 17});
    _methods.put("set_interval", new int[] {0, 18});
    _methods.put("get_availability_status", new int[] {0, 19});
    _methods.put("get_capacity_alarm_thresholds", new int[] {0, 20});
    _methods.put("set_capacity_alarm_thresholds", new int[] {0, 21});
    _methods.put("get_week_mask", new int[] {0, 22});
    _methods.put("set_week_mask", new int[] {0, 23});
    _methods.put("query", new int[] {0, 24});
    _methods.put("retrieve", new int[] {0, 25});
    _methods.put("match", new int[] {0, 26});
    _methods.put("delete_records", new int[] {0, 27});
    _methods.put("delete_records_by_id", new int[] {0, 28});
    _methods.put("write_records", new int[] {0, 29});
    _methods.put("write_recordlist", new int[] {0, 30});
    _methods.put("set_record_attribute", new int[] {0, 31});
    _methods.put("set_records_attribute", new int[] {0, 32});
    _methods.put("get_record_attribute", new int[] {0, 33});
    _methods.put("copy", new int[] {0, 34});
    _methods.put("copy_with_id", new int[] {0, 35});
    _methods.put("flush", new int[] {0, 36});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    // Unknown operation names get BAD_OPERATION before any argument is read from the request.
    int[] m = (int[]) _methods.get(method);
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Only group 0 exists here; a base skeleton added to the table would need its own case here.
    switch (m[0]) {
      case 0:
        return _invoke(this, m[1], _in, rh);
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  /**
   * Static so that derived skeletons can dispatch to any LogOperations. Each case reads its
   * arguments from _in in IDL parameter order and calls the servant. The reply is created only
   * after the call returns, so a declared user exception can still get an exception reply instead.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(LogOperations _self, int method,
      org.omg.CORBA.portable.InputStream _in,
      org.omg.CORBA.portable.ResponseHandler rh) {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method) {
      case 0: { // my_factory
        org.omg.DsLogAdmin.LogMgr _result = _self.my_factory();
        _out = rh.createReply();
        org.omg.DsLogAdmin.LogMgrHelper.write(_out, _result);
        break;
      }
      case 1: { // id
        int _result = _self.id();
        _out = rh.createReply();
        // write_ulong sends the int's bits unchanged, so a negative Java value reaches the client
        // as a large unsigned id.
        _out.write_ulong(_result);
        break;
      }
      case 2: { // get_log_qos
        short[] _result = _self.get_log_qos();
        _out = rh.createReply();
        org.omg.DsLogAdmin.QoSListHelper.write(_out, _result);
        break;
      }
      case 3: { // set_log_qos
        // The argument is read inside the try, but only the servant call can raise UnsupportedQoS.
        // A system exception from reading propagates out of _invoke.
        try {
          short[] qos = org.omg.DsLogAdmin.QoSListHelper.read(_in);
          _self.set_log_qos(qos);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.UnsupportedQoS _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.UnsupportedQoSHelper.write(_out, _ex);
        }
        break;
      }
      case 4: { // get_max_record_life
        int _result = _self.get_max_record_life();
        _out = rh.createReply();
        _out.write_ulong(_result);
        break;
      }
      case 5: { // set_max_record_life
        // read_ulong fills a Java int; a lifetime above 2147483647 becomes negative.
        int life = _in.read_ulong();
        _self.set_max_record_life(life);
        _out = rh.createReply();
        break;
      }
      case 6: { // get_max_size
        long _result = _self.get_max_size();
        _out = rh.createReply();
        _out.write_ulonglong(_result);
        break;
      }
      case 7: { // set_max_size
        try {
          // read_ulonglong fills a Java long; sizes of 2^63 or more become negative.
          long size = _in.read_ulonglong();
          _self.set_max_size(size);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidParam _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidParamHelper.write(_out, _ex);
        }
        break;
      }
      case 8: { // get_current_size
        long _result = _self.get_current_size();
        _out = rh.createReply();
        _out.write_ulonglong(_result);
        break;
      }
      case 9: { // get_n_records
        long _result = _self.get_n_records();
        _out = rh.createReply();
        _out.write_ulonglong(_result);
        break;
      }
      case 10: { // get_log_full_action
        short _result = _self.get_log_full_action();
        _out = rh.createReply();
        _out.write_ushort(_result);
        break;
      }
      case 11: { // set_log_full_action
        try {
          // read_ushort fills a Java short; actions above 32767 become negative.
          short action = _in.read_ushort();
          _self.set_log_full_action(action);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidLogFullAction _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(_out, _ex);
        }
        break;
      }
      case 12: { // get_administrative_state
        org.omg.DsLogAdmin.AdministrativeState _result = _self.get_administrative_state();
        _out = rh.createReply();
        org.omg.DsLogAdmin.AdministrativeStateHelper.write(_out, _result);
        break;
      }
      case 13: { // set_administrative_state
        org.omg.DsLogAdmin.AdministrativeState state = org.omg.DsLogAdmin.AdministrativeStateHelper.read(_in);
        _self.set_administrative_state(state);
        _out = rh.createReply();
        break;
      }
      case 14: { // get_forwarding_state
        org.omg.DsLogAdmin.ForwardingState _result = _self.get_forwarding_state();
        _out = rh.createReply();
        org.omg.DsLogAdmin.ForwardingStateHelper.write(_out, _result);
        break;
      }
      case 15: { // set_forwarding_state
        org.omg.DsLogAdmin.ForwardingState state = org.omg.DsLogAdmin.ForwardingStateHelper.read(_in);
        _self.set_forwarding_state(state);
        _out = rh.createReply();
        break;
      }
      case 16: { // get_operational_state
        org.omg.DsLogAdmin.OperationalState _result = _self.get_operational_state();
        _out = rh.createReply();
        org.omg.DsLogAdmin.OperationalStateHelper.write(_out, _result);
        break;
      }
      case 17: { // get_interval
        org.omg.DsLogAdmin.TimeInterval _result = _self.get_interval();
        _out = rh.createReply();
        org.omg.DsLogAdmin.TimeIntervalHelper.write(_out, _result);
        break;
      }
      case 18: { // set_interval
        try {
          // The whole TimeInterval struct is read before the servant sees it, so a malformed
          // struct fails before any validation.
          org.omg.DsLogAdmin.TimeInterval interval = org.omg.DsLogAdmin.TimeIntervalHelper.read(_in);
          _self.set_interval(interval);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidTime _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidTimeInterval _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeIntervalHelper.write(_out, _ex);
        }
        break;
      }
      case 19: { // get_availability_status
        org.omg.DsLogAdmin.AvailabilityStatus _result = _self.get_availability_status();
        _out = rh.createReply();
        org.omg.DsLogAdmin.AvailabilityStatusHelper.write(_out, _result);
        break;
      }
      case 20: { // get_capacity_alarm_thresholds
        short[] _result = _self.get_capacity_alarm_thresholds();
        _out = rh.createReply();
        org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(_out, _result);
        break;
      }
      case 21: { // set_capacity_alarm_thresholds
        try {
          short[] threshs = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_in);
          _self.set_capacity_alarm_thresholds(threshs);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidThreshold _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write(_out, _ex);
        }
        break;
      }
      case 22: { // get_week_mask
        org.omg.DsLogAdmin.WeekMaskItem[] _result = _self.get_week_mask();
        _out = rh.createReply();
        org.omg.DsLogAdmin.WeekMaskHelper.write(_out, _result);
        break;
      }
      case 23: { // set_week_mask
        try {
          // The whole week mask sequence is read before the call; a marshalling failure leaves the
          // servant untouched.
          org.omg.DsLogAdmin.WeekMaskItem[] masks = org.omg.DsLogAdmin.WeekMaskHelper.read(_in);
          _self.set_week_mask(masks);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidTime _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidTimeInterval _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeIntervalHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidMask _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidMaskHelper.write(_out, _ex);
        }
        break;
      }
      case 24: { // query
        try {
          String grammar = _in.read_string();
          String c = _in.read_string();
          // The holder starts empty and the servant fills i.value. That value is written after the
          // record list, and the client must read the reply in the same order.
          org.omg.DsLogAdmin.IteratorHolder i = new org.omg.DsLogAdmin.IteratorHolder();
          org.omg.DsLogAdmin.LogRecord[] _result = _self.query(grammar, c, i);
          _out = rh.createReply();
          org.omg.DsLogAdmin.RecordListHelper.write(_out, _result);
          org.omg.DsLogAdmin.IteratorHelper.write(_out, i.value);
        } catch (org.omg.DsLogAdmin.InvalidGrammar _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidConstraint _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(_out, _ex);
        }
        break;
      }
      case 25: { // retrieve
        // from_time is unsigned long long while how_many is a signed long; the read methods must
        // keep matching those IDL types.
        long from_time = _in.read_ulonglong();
        int how_many = _in.read_long();
        // As in query, the servant sets i.value, which is marshalled after the records.
        org.omg.DsLogAdmin.IteratorHolder i = new org.omg.DsLogAdmin.IteratorHolder();
        org.omg.DsLogAdmin.LogRecord[] _result = _self.retrieve(from_time, how_many, i);
        _out = rh.createReply();
        org.omg.DsLogAdmin.RecordListHelper.write(_out, _result);
        org.omg.DsLogAdmin.IteratorHelper.write(_out, i.value);
        break;
      }
      case 26: { // match
        try {
          String grammar = _in.read_string();
          String c = _in.read_string();
          // The unsigned result is written from a Java int, so counts above 2147483647 must be
          // held as negative ints.
          int _result = _self.match(grammar, c);
          _out = rh.createReply();
          _out.write_ulong(_result);
        } catch (org.omg.DsLogAdmin.InvalidGrammar _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidConstraint _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(_out, _ex);
        }
        break;
      }
      case 27: { // delete_records
        try {
          String grammar = _in.read_string();
          String c = _in.read_string();
          int _result = _self.delete_records(grammar, c);
          _out = rh.createReply();
          _out.write_ulong(_result);
        } catch (org.omg.DsLogAdmin.InvalidGrammar _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidConstraint _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(_out, _ex);
        }
        break;
      }
      case 28: { // delete_records_by_id
        // delete_records_by_id declares no user exceptions, so any failure in the servant escapes
        // _invoke.
        long[] ids = org.omg.DsLogAdmin.RecordIdListHelper.read(_in);
        int _result = _self.delete_records_by_id(ids);
        _out = rh.createReply();
        _out.write_ulong(_result);
        break;
      }
      case 29: { // write_records
        try {
          // Each Any carries its own TypeCode, so records of different types can arrive in one
          // call.
          org.omg.CORBA.Any[] records = org.omg.DsLogAdmin.AnysHelper.read(_in);
          _self.write_records(records);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.LogFull _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogFullHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogOffDuty _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogOffDutyHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogLocked _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogLockedHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogDisabled _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogDisabledHelper.write(_out, _ex);
        }
        break;
      }
      case 30: { // write_recordlist
        try {
          // Full LogRecord structs are read, including the client-supplied id and time fields.
          org.omg.DsLogAdmin.LogRecord[] list = org.omg.DsLogAdmin.RecordListHelper.read(_in);
          _self.write_recordlist(list);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.LogFull _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogFullHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogOffDuty _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogOffDutyHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogLocked _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogLockedHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.LogDisabled _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogDisabledHelper.write(_out, _ex);
        }
        break;
      }
      case 31: { // set_record_attribute
        try {
          // The record id must be read before the attribute list because that is their order on
          // the wire.
          long id = _in.read_ulonglong();
          org.omg.DsLogAdmin.NVPair[] attr_list = org.omg.DsLogAdmin.NVListHelper.read(_in);
          _self.set_record_attribute(id, attr_list);
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.InvalidRecordId _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidRecordIdHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidAttribute _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidAttributeHelper.write(_out, _ex);
        }
        break;
      }
      case 32: { // set_records_attribute
        try {
          String grammar = _in.read_string();
          String c = _in.read_string();
          // The grammar, the constraint and the attribute list are read in IDL parameter order;
          // the count of changed records is returned as an unsigned long.
          org.omg.DsLogAdmin.NVPair[] attr_list = org.omg.DsLogAdmin.NVListHelper.read(_in);
          int _result = _self.set_records_attribute(grammar, c, attr_list);
          _out = rh.createReply();
          _out.write_ulong(_result);
        } catch (org.omg.DsLogAdmin.InvalidGrammar _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidConstraint _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(_out, _ex);
        } catch (org.omg.DsLogAdmin.InvalidAttribute _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidAttributeHelper.write(_out, _ex);
        }
        break;
      }
      case 33: { // get_record_attribute
        try {
          long id = _in.read_ulonglong();
          org.omg.DsLogAdmin.NVPair[] _result = _self.get_record_attribute(id);
          _out = rh.createReply();
          org.omg.DsLogAdmin.NVListHelper.write(_out, _result);
        } catch (org.omg.DsLogAdmin.InvalidRecordId _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidRecordIdHelper.write(_out, _ex);
        }
        break;
      }
      case 34: { // copy
        // copy takes no input arguments. The out id is written after the log reference in the
        // reply.
        org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
        org.omg.DsLogAdmin.Log _result = _self.copy(id);
        _out = rh.createReply();
        org.omg.DsLogAdmin.LogHelper.write(_out, _result);
        _out.write_ulong(id.value);
        break;
      }
      case 35: { // copy_with_id
        try {
          // Only LogIdAlreadyExists becomes an exception reply here.
          int id = _in.read_ulong();
          org.omg.DsLogAdmin.Log _result = _self.copy_with_id(id);
          _out = rh.createReply();
          org.omg.DsLogAdmin.LogHelper.write(_out, _result);
        } catch (org.omg.DsLogAdmin.LogIdAlreadyExists _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write(_out, _ex);
        }
        break;
      }
      case 36: { // flush
        try {
          // flush has no arguments; an empty normal reply is created only if the call returns.
          _self.flush();
          _out = rh.createReply();
        } catch (org.omg.DsLogAdmin.UnsupportedQoS _ex) {
          _out = rh.createExceptionReply();
          org.omg.DsLogAdmin.UnsupportedQoSHelper.write(_out, _ex);
        }
        break;
      }
      // This default is reached only when an index does not match any case, for example from a
      // stale table entry or a direct static call.
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
