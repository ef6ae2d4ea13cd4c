/*
 * Exposes a single short constant, value, set to 0.
 */
package org.omg.Firewall;

public abstract interface NONE
{
  public static final short value = 0;
}
