/*
 * Exposes a single short constant, value, set to 1.
 */
package org.omg.Firewall;

public abstract interface NO_EXPORT
{
  public static final short value = 1;
}
