/*
 * Holds the short constant 0 in its only field, named value.
 */
package org.omg.DsLogNotification;

public interface administrativeState
{
  final public static short value = (short)(0);
}
