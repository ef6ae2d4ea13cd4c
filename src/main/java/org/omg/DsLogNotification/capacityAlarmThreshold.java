/*
 * Declares value as the short compile-time constant 0 for callers.
 */
package org.omg.DsLogNotification;

public interface capacityAlarmThreshold
{
  final public static short value = (short)(0);
}
