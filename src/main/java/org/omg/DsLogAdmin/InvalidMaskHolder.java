/*
 * Mutable Streamable box for an InvalidMask, so the exception can be carried in an Any. _read
 * replaces value with a decoded instance, and _write and _type delegate to InvalidMaskHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidMaskHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.InvalidMask value;

  public InvalidMaskHolder() {
  }

  public InvalidMaskHolder(org.omg.DsLogAdmin.InvalidMask initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.InvalidMaskHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.InvalidMaskHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.InvalidMaskHelper.type();
  }

}
