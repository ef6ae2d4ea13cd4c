/*
 * Publishes the short constant 2 through a single field, value.
 */
package org.omg.DsLogNotification;

public interface cleared
{
  final public static short value = (short)(2);
}
