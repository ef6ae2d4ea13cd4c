/*
 * Value type giving a mechanism's tag, text form, FirewallMechanism conversion and copy.
 */
package org.omg.Firewall;

import org.omg.CORBA.portable.ValueBase;

public abstract interface MechanismValue extends ValueBase
{
  public int tag();
  public String prettyPrint();
  public FirewallMechanism toFirewallMechanism();
  public MechanismValue copy();
}
