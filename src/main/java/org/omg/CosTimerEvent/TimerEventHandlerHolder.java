/*
 * Carries a TimerEventHandler reference for out and inout parameters, marshalled through
 * TimerEventHandlerHelper.
 */
package org.omg.CosTimerEvent;

public final class TimerEventHandlerHolder implements org.omg.CORBA.portable.Streamable {
  public org.omg.CosTimerEvent.TimerEventHandler value;
  public TimerEventHandlerHolder() {
  }
  public TimerEventHandlerHolder(org.omg.CosTimerEvent.TimerEventHandler initial) {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream i) {
    // Reading returns a stub or a nil reference, as decided by the helper's read.
    value = org.omg.CosTimerEvent.TimerEventHandlerHelper.read(i);
  }
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    // Only ObjectImpl references or null can be written; other objects raise BAD_PARAM.
    org.omg.CosTimerEvent.TimerEventHandlerHelper.write(o, value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return org.omg.CosTimerEvent.TimerEventHandlerHelper.type();
  }
}
