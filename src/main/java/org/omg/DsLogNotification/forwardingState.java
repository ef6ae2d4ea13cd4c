/*
 * Publishes the short constant 2; dependents inline it when compiled.
 */
package org.omg.DsLogNotification;

public interface forwardingState
{
  final public static short value = (short)(2);
}
