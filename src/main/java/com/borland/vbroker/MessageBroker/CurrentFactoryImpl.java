package com.borland.vbroker.MessageBroker;

/**
 * Internal VisiBroker CurrentImpl holder. Each thread have its own CurrentImpl
 * providing this information.
 *
 * @exclude
 */

public class CurrentFactoryImpl
  extends CurrentImpl
  implements com.borland.vbroker.MessageBroker.CurrentFactory
{
  private ThreadLocal _currents = null;

  public CurrentFactoryImpl()
  {
    _currents = new ThreadLocal();
  }

  /**
   * Always resolves to the calling thread's own Current, so the factory itself holds no state of
   * its own.
   */
  CurrentImpl effectiveCurrent()
  { return (CurrentImpl)getCurrent(); }

  public org.omg.CORBA.Object getCurrent()
  {
    org.omg.CORBA.Object current = (org.omg.CORBA.Object)_currents.get();
    if( current != null ) return current;

    // Each thread gets its own CurrentImpl, tied back to this factory so calls from other threads
    // are redirected.
    current = new CurrentImpl( this, Thread.currentThread() );
    _currents.set(current);
    return current;
  }
}
