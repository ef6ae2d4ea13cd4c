package com.mivotro.vbroker.QoSExt;

/**
 * At 100 ns per unit, a 5 second limit is 50,000,000.
 */
public interface RelativeConnectionTimeoutPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * Time allowed for setting up a connection, in units of 100 nanoseconds; 0 means no limit.
   */
  long relative_expiry();
} // interface RelativeConnectionTimeoutPolicyOperations
