package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the tunnel policy; value() is a short flag, not a boolean.
 */
public interface TunnelPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * 1 when requests are always tunnelled.
   */
  short value();
} // interface TunnelPolicyOperations
