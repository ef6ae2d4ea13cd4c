/*
 * User exception with no fields. Its message is the repository id, with a space and a reason
 * appended when one is supplied.
 */
package org.omg.DsLogAdmin;

public final class InvalidLogFullAction extends
    org.omg.CORBA.UserException {

  public InvalidLogFullAction() {
    super(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id());
  }

  public InvalidLogFullAction(java.lang.String _reason) {
    super(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id() + " "
        + _reason);
  }

}
