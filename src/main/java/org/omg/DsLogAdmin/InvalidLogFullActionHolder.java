/*
 * Mutable Streamable box for an InvalidLogFullAction, so the exception can be carried in an Any.
 * _read replaces value with a decoded instance, and _write and _type delegate to
 * InvalidLogFullActionHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidLogFullActionHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.InvalidLogFullAction value;

  public InvalidLogFullActionHolder() {
  }

  public InvalidLogFullActionHolder(
      org.omg.DsLogAdmin.InvalidLogFullAction initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.InvalidLogFullActionHelper.type();
  }

}
