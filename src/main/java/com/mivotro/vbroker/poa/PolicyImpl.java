package com.mivotro.vbroker.poa;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * Base of the local policy objects. A policy answers _is_a for the repository ids it was built
 * with and for CORBA::Policy; its value never changes, so copy returns the policy itself.
 */
public abstract class PolicyImpl extends LocalObject implements Policy
{
	private final String[] _ids;
	private final int _type;

	protected PolicyImpl(String[] ids, int type)
	{
		_ids = ids;
		_type = type;
	}

	public int policy_type()
	{
		return _type;
	}

	public Policy copy()
	{
		return this;
	}

	/**
	 * Nothing is released here. copy hands out this same object, so destroy must leave it usable.
	 */
	public void destroy()
	{
	}

	public boolean _is_a(String repositoryId)
	{
		// Every policy is a CORBA::Policy, whatever ids the subclass passed.
		if ("IDL:omg.org/CORBA/Policy:1.0".equals(repositoryId))
			return true;
		for (int i = 0; i < _ids.length; i++)
			if (_ids[i].equals(repositoryId))
				return true;
		return false;
	}
}
