/*
 * Mutable Streamable box for an InvalidConstraint, so it can be carried in an Any. _read replaces
 * value with a freshly decoded exception, and _write and _type delegate to
 * InvalidConstraintHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidConstraintHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.InvalidConstraint value;

  public InvalidConstraintHolder() {
  }

  public InvalidConstraintHolder(
      org.omg.DsLogAdmin.InvalidConstraint initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.InvalidConstraintHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.InvalidConstraintHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.InvalidConstraintHelper.type();
  }

}
