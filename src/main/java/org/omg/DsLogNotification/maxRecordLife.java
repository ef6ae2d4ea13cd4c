/*
 * Publishes the short constant 7 through the field named value.
 */
package org.omg.DsLogNotification;

public interface maxRecordLife
{
  final public static short value = (short)(7);
}
