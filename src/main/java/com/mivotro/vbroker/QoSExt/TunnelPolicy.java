/*
 * Declares a process-local tunnel policy that also implements the standard Policy interface.
 */
package com.mivotro.vbroker.QoSExt;

public interface TunnelPolicy extends org.omg.CORBA.LocalInterface, TunnelPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
} // interface TunnelPolicy
