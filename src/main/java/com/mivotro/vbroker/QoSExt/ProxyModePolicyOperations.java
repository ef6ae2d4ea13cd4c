package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the proxy mode policy, read through proxy_mode() rather than value().
 */
public interface ProxyModePolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * 1 when a GIOP proxy is used in pass-through mode, 0 for the normal mode.
   */
  short proxy_mode();
} // interface ProxyModePolicyOperations
