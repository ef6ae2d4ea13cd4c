/*
 * Holds the short constant 1 in its single field, value.
 */
package org.omg.DsLogNotification;

public interface logFullAction
{
  final public static short value = (short)(1);
}
