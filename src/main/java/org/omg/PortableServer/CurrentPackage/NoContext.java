/*
 * Checked CORBA user exception whose message is the NoContext repository id, with an optional
 * reason after a space.
 */
package org.omg.PortableServer.CurrentPackage;

public final class NoContext extends org.omg.CORBA.UserException {

  public NoContext() {
    super(NoContextHelper.id());
  }

  public NoContext(String $reason) {
    super(NoContextHelper.id() + " " + $reason);
  }

} // class NoContext
