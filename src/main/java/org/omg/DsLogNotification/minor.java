/*
 * Holds the short constant 1; changing it requires recompiling users.
 */
package org.omg.DsLogNotification;

public interface minor
{
  final public static short value = (short)(1);
}
