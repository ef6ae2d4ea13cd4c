/*
 * Publishes the short constant 5 as this interface's sole field.
 */
package org.omg.DsLogNotification;

public interface weekMask
{
  final public static short value = (short)(5);
}
