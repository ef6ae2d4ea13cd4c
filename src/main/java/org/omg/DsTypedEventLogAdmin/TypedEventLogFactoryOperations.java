package org.omg.DsTypedEventLogAdmin;

import org.omg.DsLogAdmin.InvalidLogFullAction;
import org.omg.DsLogAdmin.InvalidThreshold;
import org.omg.DsLogAdmin.LogIdAlreadyExists;

/**
 * Java mapping of the factory operations. Unsigned IDL values arrive in signed Java types, so
 * large values look negative.
 */
public interface TypedEventLogFactoryOperations extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosEventChannelAdmin.ConsumerAdminOperations {

	/**
	 * Creates a typed event log; its id is handed back through the holder.
	 */
	TypedEventLog create(
		short i_type,
		long max_size,
		short[] initial_cap_alarm_thresholds,
		org.omg.CORBA.IntHolder id)
		throws InvalidLogFullAction, InvalidThreshold;

	/**
	 * Creates a typed event log with the given id.
	 */
	TypedEventLog create_with_id(
		int i_id,
		short i_type,
		long max_size,
		short[] initial_cap_alarm_thresholds)
		throws LogIdAlreadyExists, InvalidLogFullAction, InvalidThreshold;
}
