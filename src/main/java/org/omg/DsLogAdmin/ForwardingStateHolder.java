/*
 * Mutable Streamable box for a ForwardingState, so the value can be an out or inout argument or go
 * into an Any. Every method delegates to ForwardingStateHelper.
 */
package org.omg.DsLogAdmin;

public final class ForwardingStateHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.ForwardingState value;

  public ForwardingStateHolder() {
  }

  public ForwardingStateHolder(
      org.omg.DsLogAdmin.ForwardingState initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.ForwardingStateHelper.read(i);
  }

  /**
   * A null value makes the helper throw BAD_PARAM.
   */
  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.ForwardingStateHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.ForwardingStateHelper.type();
  }

}
