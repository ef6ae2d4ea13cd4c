package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the proxy policy; value() is a short flag, not a boolean.
 */
public interface ProxyPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * 1 when requests always go through a GIOP proxy.
   */
  short value();
} // interface ProxyPolicyOperations
