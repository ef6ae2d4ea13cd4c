/*
 * Declares the proxy's operations, returning new references for a target under a mode and for a
 * callback.
 */
package org.omg.Firewall;

public abstract interface GIOPProxyOperations
{
  public abstract org.omg.CORBA.Object new_target(org.omg.CORBA.Object target, ProxyMode mode);

  public abstract org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback);
}
