package org.omg.DsLogAdmin;

/**
 * IDL struct LogRecord: one record of a log, with its id, time, attributes and data.
 */
public final class LogRecord implements org.omg.CORBA.portable.IDLEntity {
  /**
   * id and time are IDL unsigned long long held in Java longs; values of 2^63 or more read as
   * negative.
   */
  public long id;
  public long time;
  public org.omg.DsLogAdmin.NVPair[] attr_list;
  public org.omg.CORBA.Any info;

  /**
   * Leaves attr_list and info null; writing it then throws in NVListHelper.write on the null
   * array.
   */
  public LogRecord() {
  }

  public LogRecord(long id, long time, org.omg.DsLogAdmin.NVPair[] attr_list, org.omg.CORBA.Any info) {
    this.id = id;
    this.time = time;
    this.attr_list = attr_list;
    this.info = info;
  }

}
