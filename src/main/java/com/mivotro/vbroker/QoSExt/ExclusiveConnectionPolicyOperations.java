package com.mivotro.vbroker.QoSExt;

/**
 * Operations half of the exclusive-connection policy: a single read-only boolean.
 */
public interface ExclusiveConnectionPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * True when the reference gets a connection of its own instead of a shared one.
   */
  boolean value();
} // interface ExclusiveConnectionPolicyOperations
