package com.mivotro.vbroker.PortableServerExt;

/**
 * Operations of the policy carrying one int servant timeout.
 */
public interface ServantTimeoutPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * Idle minutes after which an active servant is deactivated; 0 means never.
   */
  int value();
} // interface ServantTimeoutPolicyOperations
