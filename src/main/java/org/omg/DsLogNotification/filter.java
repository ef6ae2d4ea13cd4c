/*
 * Declares the short constant 6 as this interface's sole field.
 */
package org.omg.DsLogNotification;

public interface filter
{
  final public static short value = (short)(6);
}
