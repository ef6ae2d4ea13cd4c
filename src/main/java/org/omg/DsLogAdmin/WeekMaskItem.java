package org.omg.DsLogAdmin;

/**
 * IDL struct WeekMaskItem: the days of the week and the intervals of those days a log is on duty.
 */
public final class WeekMaskItem implements org.omg.CORBA.portable.IDLEntity {
  /**
   * Carries an IDL unsigned short, so values from 32768 to 65535 appear negative in Java.
   */
  public short days;
  public org.omg.DsLogAdmin.Time24Interval[] intervals;

  public WeekMaskItem() {
  }

  public WeekMaskItem(short days, org.omg.DsLogAdmin.Time24Interval[] intervals) {
    this.days = days;
    this.intervals = intervals;
  }

}
