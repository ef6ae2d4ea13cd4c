/*
 * User exception with no fields. Its message is the repository id, optionally followed by a space
 * and a reason.
 */
package org.omg.DsLogAdmin;

public final class InvalidConstraint extends
    org.omg.CORBA.UserException {

  public InvalidConstraint() {
    super(org.omg.DsLogAdmin.InvalidConstraintHelper.id());
  }

  public InvalidConstraint(java.lang.String _reason) {
    super(org.omg.DsLogAdmin.InvalidConstraintHelper.id() + " "
        + _reason);
  }

}
