/*
 * Local-only policy object combining bind-support operations with the CORBA Policy contract.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

public interface BindSupportPolicy extends LocalInterface, BindSupportPolicyOperations, Policy, IDLEntity
{
} // interface BindSupportPolicy
