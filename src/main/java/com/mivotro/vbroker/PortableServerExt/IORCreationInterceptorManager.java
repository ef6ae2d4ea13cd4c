package com.mivotro.vbroker.PortableServerExt;

/**
 * Registers interceptors called for each object reference a POA builds.
 */
public interface IORCreationInterceptorManager extends com.mivotro.vbroker.interceptor.InterceptorManager
{
  void add(IORCreationInterceptor interceptor);
}
