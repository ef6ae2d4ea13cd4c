package com.mivotro.vbroker.poa;

import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;

/**
 * Local policy of type 19 holding one value.
 */
public class IdAssignmentPolicyImpl extends PolicyImpl implements IdAssignmentPolicy
{
	private IdAssignmentPolicyValue _value;

	public IdAssignmentPolicyImpl(IdAssignmentPolicyValue value)
	{
		// 19 is the standard ID_ASSIGNMENT_POLICY_ID. A different number would not match lookups
		// for this policy.
		super(new String[] { IdAssignmentPolicyHelper.id() }, 19);
		_value = value;
	}

	public IdAssignmentPolicyValue value()
	{
		return _value;
	}
}
