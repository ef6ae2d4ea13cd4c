/*
 * User exception with no fields. Its message is the repository id, then a space and the reason if
 * given.
 */
package org.omg.DsLogAdmin;

public final class InvalidMask extends org.omg.CORBA.UserException {

  public InvalidMask() {
    super(org.omg.DsLogAdmin.InvalidMaskHelper.id());
  }

  public InvalidMask(java.lang.String _reason) {
    super(org.omg.DsLogAdmin.InvalidMaskHelper.id() + " " + _reason);
  }

}
