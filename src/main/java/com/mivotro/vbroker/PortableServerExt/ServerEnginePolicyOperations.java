package com.mivotro.vbroker.PortableServerExt;

/**
 * Operations of the policy carrying a list of server engine names.
 */
public interface ServerEnginePolicyOperations extends org.omg.CORBA.PolicyOperations
{
  /**
   * Names of the server engines the POA publishes its objects on.
   */
  String[] value();
} // interface ServerEnginePolicyOperations
