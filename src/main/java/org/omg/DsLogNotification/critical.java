/*
 * Holds the short constant 0; callers inline it at compile time.
 */
package org.omg.DsLogNotification;

public interface critical
{
  final public static short value = (short)(0);
}
