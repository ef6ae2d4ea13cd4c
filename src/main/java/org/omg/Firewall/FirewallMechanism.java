package org.omg.Firewall;

import org.omg.CORBA.portable.IDLEntity;

/**
 * One firewall traversal mechanism as it travels inside the TAG_FIREWALL_TRANS component: the
 * mechanism tag (0 proxy, 1 TCP, 2 SOCKS) and the mechanism's own data as a CDR encapsulation.
 */
public final class FirewallMechanism
  implements IDLEntity
{
  /**
   * On the wire this is an unsigned long, so tags of 2^31 and above appear here as negative ints.
   */
  public int tag;
  /**
   * Must be non-null before writing; FirewallMechanismHelper.write throws BAD_PARAM otherwise.
   */
  public byte[] profile_data;

  public FirewallMechanism()
  {
  }

  public FirewallMechanism(int tag, byte[] profile_data)
  {
    this.tag = tag;
    this.profile_data = profile_data;
  }
}
