/*
 * Exposes a single short constant, value, set to 2.
 */
package org.omg.Firewall;

public abstract interface PASSWORD
{
  public static final short value = 2;
}
