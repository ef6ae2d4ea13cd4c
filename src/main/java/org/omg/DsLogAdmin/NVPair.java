package org.omg.DsLogAdmin;

/**
 * IDL struct NVPair: a named attribute value of a log record.
 */
public final class NVPair implements org.omg.CORBA.portable.IDLEntity {
  public String name;
  /**
   * value is an Any, so each attribute carries its own TypeCode.
   */
  public org.omg.CORBA.Any value;

  public NVPair() {
  }

  public NVPair(String name, org.omg.CORBA.Any value) {
    this.name = name;
    this.value = value;
  }

}
