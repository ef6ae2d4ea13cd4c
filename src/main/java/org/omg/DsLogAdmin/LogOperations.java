package org.omg.DsLogAdmin;

/**
 * Operations of Log: its attributes, states, schedule and the records it holds.
 */
public interface LogOperations {
  org.omg.DsLogAdmin.LogMgr my_factory();
  /**
   * IDL unsigned types here map to signed Java int, short and long, so large values read as
   * negative.
   */
  int id();
  short[] get_log_qos();
  void set_log_qos(short[] qos) throws org.omg.DsLogAdmin.UnsupportedQoS;
  int get_max_record_life();
  void set_max_record_life(int life);
  long get_max_size();
  void set_max_size(long size) throws org.omg.DsLogAdmin.InvalidParam;
  long get_current_size();
  long get_n_records();
  short get_log_full_action();
  void set_log_full_action(short action) throws org.omg.DsLogAdmin.InvalidLogFullAction;
  org.omg.DsLogAdmin.AdministrativeState get_administrative_state();
  void set_administrative_state(org.omg.DsLogAdmin.AdministrativeState state);
  org.omg.DsLogAdmin.ForwardingState get_forwarding_state();
  void set_forwarding_state(org.omg.DsLogAdmin.ForwardingState state);
  org.omg.DsLogAdmin.OperationalState get_operational_state();
  org.omg.DsLogAdmin.TimeInterval get_interval();
  void set_interval(org.omg.DsLogAdmin.TimeInterval interval) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval;
  org.omg.DsLogAdmin.AvailabilityStatus get_availability_status();
  short[] get_capacity_alarm_thresholds();
  void set_capacity_alarm_thresholds(short[] threshs) throws org.omg.DsLogAdmin.InvalidThreshold;
  org.omg.DsLogAdmin.WeekMaskItem[] get_week_mask();
  void set_week_mask(org.omg.DsLogAdmin.WeekMaskItem[] masks) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval, org.omg.DsLogAdmin.InvalidMask;
  /**
   * i is out-only: the skeleton passes an empty holder and marshals i.value after the returned
   * records.
   */
  org.omg.DsLogAdmin.LogRecord[] query(String grammar, String c, org.omg.DsLogAdmin.IteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;
  /**
   * how_many is a signed IDL long, unlike the unsigned counts elsewhere in this interface.
   */
  org.omg.DsLogAdmin.LogRecord[] retrieve(long from_time, int how_many, org.omg.DsLogAdmin.IteratorHolder i);
  int match(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;
  int delete_records(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;
  int delete_records_by_id(long[] ids);
  /**
   * Only the declared exceptions become exception replies in the skeleton; any other exception
   * propagates out of _invoke.
   */
  void write_records(org.omg.CORBA.Any[] records) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled;
  void write_recordlist(org.omg.DsLogAdmin.LogRecord[] list) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled;
  void set_record_attribute(long id, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidRecordId, org.omg.DsLogAdmin.InvalidAttribute;
  int set_records_attribute(String grammar, String c, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint, org.omg.DsLogAdmin.InvalidAttribute;
  org.omg.DsLogAdmin.NVPair[] get_record_attribute(long id) throws org.omg.DsLogAdmin.InvalidRecordId;
  /**
   * id is out-only; the skeleton sends id.value after the returned log reference.
   */
  org.omg.DsLogAdmin.Log copy(org.omg.CORBA.IntHolder id);
  org.omg.DsLogAdmin.Log copy_with_id(int id) throws org.omg.DsLogAdmin.LogIdAlreadyExists;
  void flush() throws org.omg.DsLogAdmin.UnsupportedQoS;
}
