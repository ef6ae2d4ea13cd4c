/*
 * User exception carrying the name of a rejected attribute and its value as an Any. The repository
 * id from InvalidAttributeHelper forms its message.
 */
package org.omg.DsLogAdmin;

public final class InvalidAttribute extends org.omg.CORBA.UserException {

  public java.lang.String attr_name;

  public org.omg.CORBA.Any value;

  public InvalidAttribute() {
    super(org.omg.DsLogAdmin.InvalidAttributeHelper.id());
  }

  public InvalidAttribute(java.lang.String _attr_name,
      org.omg.CORBA.Any _value) {
    super(org.omg.DsLogAdmin.InvalidAttributeHelper.id());
    attr_name = _attr_name;
    value = _value;
  }

  public InvalidAttribute(java.lang.String _reason,
      java.lang.String _attr_name, org.omg.CORBA.Any _value) {
    // The reason follows the id after one space. It is not one of the marshalled fields.
    super(org.omg.DsLogAdmin.InvalidAttributeHelper.id() + " "
        + _reason);
    attr_name = _attr_name;
    value = _value;
  }

}
