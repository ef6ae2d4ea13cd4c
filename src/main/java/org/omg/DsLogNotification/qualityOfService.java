/*
 * Publishes the short constant 8 in its single field, value.
 */
package org.omg.DsLogNotification;

public interface qualityOfService
{
  final public static short value = (short)(8);
}
