/*
 * Holds an EventStatus for out and inout parameters, reading, writing and describing it through
 * EventStatusHelper.
 */
package org.omg.CosTimerEvent;

public final class EventStatusHolder implements org.omg.CORBA.portable.Streamable {
  public org.omg.CosTimerEvent.EventStatus value;
  public EventStatusHolder() {
  }
  public EventStatusHolder(org.omg.CosTimerEvent.EventStatus initial) {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.CosTimerEvent.EventStatusHelper.read(i);
  }
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    // Writing while value is still null throws BAD_PARAM from the helper.
    org.omg.CosTimerEvent.EventStatusHelper.write(o, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return org.omg.CosTimerEvent.EventStatusHelper.type();
  }
}
