package org.omg.Firewall;

import org.omg.CORBA.BAD_PARAM;

/**
 * Helper for the locality-constrained FirewallPolicy: narrowing succeeds only for an object that
 * already implements the interface, since a policy never travels as a remote reference.
 */
public final class FirewallPolicyHelper
{
  public static FirewallPolicy narrow(org.omg.CORBA.Object paramObject)
  {
    // Null gives null. Any object that does not implement FirewallPolicy in this process gets
    // BAD_PARAM, and no remote _is_a check is made.
    if (paramObject == null)
      return null;
    if ((paramObject instanceof FirewallPolicy)) {
      return (FirewallPolicy)paramObject;
    }
    throw new BAD_PARAM();
  }

  public static String id() {
    return "IDL:org.omg/Firewall/FirewallPolicy:1.0";
  }
}
