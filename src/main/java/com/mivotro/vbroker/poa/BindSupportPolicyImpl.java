package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;

/**
 * Local policy of type 1447645953 holding one value.
 */
public class BindSupportPolicyImpl extends PolicyImpl implements BindSupportPolicy
{
	private BindSupportPolicyValue _value;

	public BindSupportPolicyImpl(BindSupportPolicyValue value)
	{
		// The policy type is what this policy is looked up by. It must not change.
		super(new String[] { BindSupportPolicyHelper.id() }, 1447645953);
		_value = value;
	}

	public BindSupportPolicyValue value()
	{
		return _value;
	}
}
