package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the security policy; value() is a short flag, not a boolean.
 */
public interface SecurityPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * 1 when requests always use a secure transport.
   */
  short value();
} // interface SecurityPolicyOperations
