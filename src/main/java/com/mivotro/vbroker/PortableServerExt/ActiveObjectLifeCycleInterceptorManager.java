package com.mivotro.vbroker.PortableServerExt;

/**
 * Registers interceptors told of object activations and deactivations in a POA.
 */
public interface ActiveObjectLifeCycleInterceptorManager extends com.mivotro.vbroker.interceptor.InterceptorManager
{
  void add(ActiveObjectLifeCycleInterceptor interceptor);
}
