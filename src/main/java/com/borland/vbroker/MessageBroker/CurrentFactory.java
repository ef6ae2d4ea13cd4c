package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.Current;

/**
 * Internal VisiBroker CurrentImpl holder. Each thread have its own CurrentImpl
 * providing this information.
 *
 * @exclude
 */

public interface CurrentFactory extends Current
{
  /**
   * Returns the Current bound to the calling thread, creating it on first use.
   */
  public org.omg.CORBA.Object getCurrent();
}
