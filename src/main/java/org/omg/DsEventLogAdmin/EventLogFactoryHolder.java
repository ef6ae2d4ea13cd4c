/*
 * Holds an EventLogFactory reference for out and inout parameters, delegating reading, writing and
 * typing to EventLogFactoryHelper, so that helper's null and narrowing rules apply.
 */
package org.omg.DsEventLogAdmin;

public final class EventLogFactoryHolder implements org.omg.CORBA.portable.Streamable{
  public org.omg.DsEventLogAdmin.EventLogFactory value;

  public EventLogFactoryHolder() {
  }
  public EventLogFactoryHolder(org.omg.DsEventLogAdmin.EventLogFactory initial) {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = org.omg.DsEventLogAdmin.EventLogFactoryHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out) {
    org.omg.DsEventLogAdmin.EventLogFactoryHelper.write(out,value);
  }
  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsEventLogAdmin.EventLogFactoryHelper.type();
  }
}
