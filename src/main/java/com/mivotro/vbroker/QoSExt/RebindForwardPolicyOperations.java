package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the rebind-forward policy; the limit is a 16-bit count.
 */
public interface RebindForwardPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * How many location forwards a request may follow.
   */
  short forward_count();
} // interface RebindForwardPolicyOperations
