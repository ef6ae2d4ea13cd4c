package org.omg.DsLogAdmin;

/**
 * IDL struct Time24Interval: a span of a day from start to stop.
 */
public final class Time24Interval implements org.omg.CORBA.portable.IDLEntity {
  /**
   * Both ends stay null after the no-argument constructor until read() or the caller fills them.
   */
  public org.omg.DsLogAdmin.Time24 start;
  public org.omg.DsLogAdmin.Time24 stop;

  public Time24Interval() {
  }

  public Time24Interval(org.omg.DsLogAdmin.Time24 start, org.omg.DsLogAdmin.Time24 stop) {
    this.start = start;
    this.stop = stop;
  }

}
