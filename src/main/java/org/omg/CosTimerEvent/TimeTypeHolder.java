/*
 * Carries a TimeType for out and inout parameters, delegating marshalling and its TypeCode to
 * TimeTypeHelper.
 */
package org.omg.CosTimerEvent;

public final class TimeTypeHolder implements org.omg.CORBA.portable.Streamable {
  public org.omg.CosTimerEvent.TimeType value;
  public TimeTypeHolder() {
  }
  public TimeTypeHolder(org.omg.CosTimerEvent.TimeType initial) {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.CosTimerEvent.TimeTypeHelper.read(i);
  }
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    // A null value makes the helper throw BAD_PARAM.
    org.omg.CosTimerEvent.TimeTypeHelper.write(o, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return org.omg.CosTimerEvent.TimeTypeHelper.type();
  }
}
