/*
 * Holds the short constant 3, inlined by the compiler into callers.
 */
package org.omg.DsLogNotification;

public interface startTime
{
  final public static short value = (short)(3);
}
