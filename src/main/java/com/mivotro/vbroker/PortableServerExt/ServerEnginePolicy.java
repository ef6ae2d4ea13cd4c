/*
 * Local CORBA policy interface joining its operations interface with Policy; its helper refuses to
 * marshal instances.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface ServerEnginePolicy extends org.omg.CORBA.LocalInterface, ServerEnginePolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
} // interface ServerEnginePolicy
