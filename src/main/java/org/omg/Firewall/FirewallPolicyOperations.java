package org.omg.Firewall;

/**
 * Operations of the firewall policy: its value says how the POA's references are exported
 * through the firewall.
 */
public abstract interface FirewallPolicyOperations
  extends org.omg.CORBA.PolicyOperations
{
  /**
   * The value is an unsigned short held in a Java short. A value above 32767 comes back negative.
   */
  public abstract short value();
}
