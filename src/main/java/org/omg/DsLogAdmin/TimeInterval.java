package org.omg.DsLogAdmin;

/**
 * IDL struct TimeInterval: the period, in TimeT units, in which a log is on duty.
 */
public final class TimeInterval implements org.omg.CORBA.portable.IDLEntity {
  /**
   * Both ends hold IDL unsigned long long values in signed Java longs.
   */
  public long start;
  public long stop;

  public TimeInterval() {
  }

  public TimeInterval(long start, long stop) {
    this.start = start;
    this.stop = stop;
  }

}
