/*
 * Declares the short constant 1 as the interface's only member.
 */
package org.omg.DsLogNotification;

public interface operationalState
{
  final public static short value = (short)(1);
}
