/*
 * Mutable Streamable box for a Time24Interval array, so it can travel as an out or inout argument
 * or inside an Any. Reading, writing and the TypeCode all come from IntervalsOfDayHelper.
 */
package org.omg.DsLogAdmin;

public final class IntervalsOfDayHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.Time24Interval value[];

  public IntervalsOfDayHolder() {
  }

  public IntervalsOfDayHolder(
      org.omg.DsLogAdmin.Time24Interval[] initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.IntervalsOfDayHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.IntervalsOfDayHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.IntervalsOfDayHelper.type();
  }

}
