/*
 * Holds the messaging call context per thread. Each instance belongs to the thread that created
 * it, and every accessor goes through effectiveCurrent, which redirects calls from any other
 * thread to that thread's own instance from the factory. The context values live in a State
 * object. push_context sets the current State aside on a stack and starts a fresh one with default
 * values, and pop_context restores the most recently saved State.
 */
package com.borland.vbroker.MessageBroker;

/**
 * Represents the NativeMessaging Current CORBA-IDL interface.
 *
 * @see com.borland.vbroker.NativeMessaging.Current
 * @exclude
 */

public class CurrentImpl
  extends org.omg.CORBA.LocalObject
  implements com.borland.vbroker.NativeMessaging.Current
{
  /**
   * Calls made on this thread act on this instance, and calls from any other thread are sent to
   * the factory.
   */
  private Thread _creatorThread;
  private CurrentFactory _factory;
  private CurrentImpl.State _currentState;
  /**
   * Created on the first push_context call, so a pop before any push finds it null and does
   * nothing.
   */
  private java.util.Stack _contextStack = null;

  /**
   * Leaves the thread, factory and state null, so it suits only a subclass that overrides
   * effectiveCurrent, as CurrentFactoryImpl does.
   */
  public CurrentImpl()
  {}

  public CurrentImpl(CurrentFactory factory, Thread t )
  {
    _factory = factory;
    _creatorThread = t;
    _currentState = new State();
  }

  public void suppress_mode(boolean b)
  { effectiveCurrent()._currentState._suppressMode = b; }

  public void push_context()
  {
    CurrentImpl eff = effectiveCurrent();
    if( eff._contextStack == null )
      eff._contextStack = new java.util.Stack();

    // The State object itself is saved, not a copy. The new State starts with default values, so
    // values set before the push are not visible until the matching pop.
    eff._contextStack.push( eff._currentState );
    eff._currentState = new State();
  }

  public void pop_context()
  {
    CurrentImpl eff = effectiveCurrent();
    // Once the stack exists, popping it more times than it was pushed throws
    // java.util.EmptyStackException.
    if( eff._contextStack != null )
      eff._currentState = (State)eff._contextStack.pop();
  }

  public int wait_timeout()
  { return effectiveCurrent()._currentState._waitTimeout;  }

  public void wait_timeout(int l)
  { effectiveCurrent()._currentState._waitTimeout = l; }

  public byte[] the_cookie()
  { return effectiveCurrent()._currentState._cookie; }

  public void the_cookie(byte[] b)
  { effectiveCurrent()._currentState._cookie = b; }

  public byte[] request_tag()
  { return effectiveCurrent()._currentState._requestTag; }

  public void request_tag(byte[] b)
  { effectiveCurrent()._currentState._requestTag = b; }

  public org.omg.CORBA.Object the_poller()
  { return effectiveCurrent()._currentState._poller;  }

  public boolean reply_not_available()
  { return effectiveCurrent()._currentState._replyNotAvailable; }

  public boolean no_more_reply()
  { return effectiveCurrent()._currentState._noMoreReply; }

  public String replier_name()
  { return effectiveCurrent()._currentState._replierName; }

  /**
   * These mutators are package-private, so only code in this package can set the poller, the reply
   * flags, the replier name and the target type.
   */
  void poller( org.omg.CORBA.Object poller )
  { effectiveCurrent()._currentState._poller = poller; }

  void noMoreReply(boolean b)
  { effectiveCurrent()._currentState._noMoreReply = b; }

  void replierName( String replyName )
  { effectiveCurrent()._currentState._replierName = replyName; }

  void targetType(byte b)
  { effectiveCurrent()._currentState._targetType = b; }

  byte targetType()
  { return effectiveCurrent()._currentState._targetType; }

  void replyNotAvailable(boolean b)
  { effectiveCurrent()._currentState._replyNotAvailable = b; }

  boolean suppressMode()
  { return effectiveCurrent()._currentState._suppressMode; }

  /**
   * For example, if this instance was made on thread A and thread B calls wait_timeout, B reads
   * the timeout from its own instance from the factory and never sees A's value.
   */
  CurrentImpl effectiveCurrent()
  {
    if( Thread.currentThread() == _creatorThread )
        return this;

    return (CurrentImpl)_factory.getCurrent();
  }

  /**
   * The defaults are: suppress mode off, a timeout of 0, an empty cookie and an empty tag, no
   * poller, both reply flags true, and the target type NON_NM_REF.
   */
  class State
  {
    boolean         _suppressMode = false;
    int             _waitTimeout = 0;
    byte[]          _cookie = new byte[0];
    byte[]          _requestTag = new byte[0];
    org.omg.CORBA.Object  _poller = null;
    boolean         _replyNotAvailable = true;
    boolean         _noMoreReply = true;
    String          _replierName = null;
    byte            _targetType = Constants.NON_NM_REF;
  }
}
