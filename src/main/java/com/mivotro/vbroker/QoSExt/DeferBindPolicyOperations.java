package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the defer-bind policy: a single read-only boolean.
 */
public interface DeferBindPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * True when binding to the target is put off until the first request.
   */
  boolean value();
} // interface DeferBindPolicyOperations
