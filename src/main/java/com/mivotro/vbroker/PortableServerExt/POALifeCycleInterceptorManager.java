package com.mivotro.vbroker.PortableServerExt;

/**
 * Registers interceptors told of each POA the ORB creates and destroys.
 */
public interface POALifeCycleInterceptorManager extends com.mivotro.vbroker.interceptor.InterceptorManager
{
  void add(POALifeCycleInterceptor interceptor);
}
