/*
 * User exception carrying a free-text details field. The optional reason only extends the message
 * after the repository id and a space.
 */
package org.omg.DsLogAdmin;

public final class InvalidParam extends org.omg.CORBA.UserException {

  public java.lang.String details;

  public InvalidParam() {
    super(org.omg.DsLogAdmin.InvalidParamHelper.id());
  }

  public InvalidParam(java.lang.String _details) {
    // This form keeps the message as the bare id.
    super(org.omg.DsLogAdmin.InvalidParamHelper.id());
    details = _details;
  }

  public InvalidParam(java.lang.String _reason, java.lang.String _details) {
    super(org.omg.DsLogAdmin.InvalidParamHelper.id() + " " + _reason);
    details = _details;
  }

}
