package com.mivotro.vbroker.PortableServerExt;

/**
 * Operations of the policy whose value is a BindSupportPolicyValue.
 */
public interface BindSupportPolicyOperations extends org.omg.CORBA.PolicyOperations
{
  com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue value();
} // interface BindSupportPolicyOperations
