/*
 * Carries an EventLog reference for out and inout parameters, with all marshaling and typing done
 * by EventLogHelper.
 */
package org.omg.DsEventLogAdmin;

public final class EventLogHolder implements org.omg.CORBA.portable.Streamable{
  public org.omg.DsEventLogAdmin.EventLog value;

  public EventLogHolder() {
  }
  public EventLogHolder(org.omg.DsEventLogAdmin.EventLog initial) {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = org.omg.DsEventLogAdmin.EventLogHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out) {
    org.omg.DsEventLogAdmin.EventLogHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsEventLogAdmin.EventLogHelper.type();
  }
}
