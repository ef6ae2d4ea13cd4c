/*
 * Local-only policy object joining its operations to the CORBA Policy contract.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface EJBLocalPolicy
extends org.omg.CORBA.LocalInterface, EJBLocalPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
