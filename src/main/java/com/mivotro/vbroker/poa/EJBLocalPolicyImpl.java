/*
 * Policy object carrying one boolean, registered under the EJBLocalPolicy repository id and a
 * fixed policy type number.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.EJBLocalPolicy;
import com.mivotro.vbroker.PortableServerExt.EJBLocalPolicyHelper;

class EJBLocalPolicyImpl extends PolicyImpl implements EJBLocalPolicy
{
	private boolean _value;

	EJBLocalPolicyImpl(boolean value)
	{
		super(new String[] { EJBLocalPolicyHelper.id() },
		      1447645958);
		_value = value;
	}

	public boolean value()
	{
		return _value;
	}
}
