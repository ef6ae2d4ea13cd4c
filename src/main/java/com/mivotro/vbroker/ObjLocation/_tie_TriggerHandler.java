/*
 * Tie-style TriggerHandler servant that extends the skeleton base and forwards both operations to
 * a TriggerHandlerOperations delegate supplied at construction, optionally with a name.
 */
package com.mivotro.vbroker.ObjLocation;

public class _tie_TriggerHandler extends _TriggerHandlerImplBase {
  public _tie_TriggerHandler(TriggerHandlerOperations delegate, String name)
  {
    super(name);
    _delegate = delegate;
  }

  public _tie_TriggerHandler(TriggerHandlerOperations delegate)
  {
    super();
    _delegate = delegate;
  }

  public TriggerHandlerOperations _delegate()
  {
    return _delegate;
  }

  public void impl_is_ready(Desc ior)
  {
    _delegate.impl_is_ready(ior);
  }

  public void impl_is_down(Desc ior)
  {
    _delegate.impl_is_down(ior);
  }

  private TriggerHandlerOperations _delegate;
}
