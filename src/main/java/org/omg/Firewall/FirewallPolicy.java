package org.omg.Firewall;

import org.omg.CORBA.portable.IDLEntity;

/**
 * The firewall policy (policy type 36), a locality-constrained CORBA policy.
 */
public interface FirewallPolicy
	extends FirewallPolicyOperations, org.omg.CORBA.Policy, IDLEntity
{
}
