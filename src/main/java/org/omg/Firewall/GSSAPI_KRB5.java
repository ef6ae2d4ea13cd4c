/*
 * Exposes a single short constant, value, set to 1.
 */
package org.omg.Firewall;

public abstract interface GSSAPI_KRB5
{
  public static final short value = 1;
}
