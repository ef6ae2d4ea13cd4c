/*
 * User exception with no fields. Its message is the repository id, plus a space and the reason
 * when one is given.
 */
package org.omg.DsLogAdmin;

public final class InvalidGrammar extends org.omg.CORBA.UserException {

  public InvalidGrammar() {
    super(org.omg.DsLogAdmin.InvalidGrammarHelper.id());
  }

  public InvalidGrammar(java.lang.String _reason) {
    super(org.omg.DsLogAdmin.InvalidGrammarHelper.id() + " "
        + _reason);
  }

}
