package com.mivotro.vbroker.PortableServerExt;

/**
 * Operations of the policy whose value is a single boolean.
 */
public interface EJBLocalPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  boolean value();
} // interface EJBLocalPolicyOperations
