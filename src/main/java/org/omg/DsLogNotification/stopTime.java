/*
 * Declares the short constant 4 through the field named value.
 */
package org.omg.DsLogNotification;

public interface stopTime
{
  final public static short value = (short)(4);
}
