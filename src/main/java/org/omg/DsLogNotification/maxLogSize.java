/*
 * Declares the short constant 2, inlined into any class reading it.
 */
package org.omg.DsLogNotification;

public interface maxLogSize
{
  final public static short value = (short)(2);
}
