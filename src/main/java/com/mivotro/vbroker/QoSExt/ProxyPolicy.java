/*
 * Declares a process-local proxy policy extending the standard Policy interface.
 */
package com.mivotro.vbroker.QoSExt;

public interface ProxyPolicy extends org.omg.CORBA.LocalInterface, ProxyPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
} // interface ProxyPolicy
