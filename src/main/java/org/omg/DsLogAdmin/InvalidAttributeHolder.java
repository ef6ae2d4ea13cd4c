/*
 * Mutable Streamable box for an InvalidAttribute, so the exception can be carried in an Any. _read
 * replaces value with a freshly decoded exception, and _write and _type delegate to
 * InvalidAttributeHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidAttributeHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.InvalidAttribute value;

  public InvalidAttributeHolder() {
  }

  public InvalidAttributeHolder(
      org.omg.DsLogAdmin.InvalidAttribute initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.InvalidAttributeHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.InvalidAttributeHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.InvalidAttributeHelper.type();
  }

}
