/*
 * Adds the two typed notify log creation operations to the log manager and notification consumer
 * admin operations.
 */
package org.omg.DsTypedNotifyLogAdmin;

public interface TypedNotifyLogFactoryOperations
	extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations
{
	/**
	 * logId is an out argument: the implementation sets its value, and the POA dispatcher writes
	 * it into the reply after the returned log.
	 */
	org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create(short logFullActionType, long maxLogRecordLifeTime, short[] disabledProperties, org.omg.CosNotification.Property[] initialQoS, org.omg.CosNotification.Property[] initialAdmin, org.omg.CORBA.IntHolder logId)
		throws org.omg.DsLogAdmin.InvalidLogFullAction,org.omg.DsLogAdmin.InvalidThreshold,org.omg.CosNotification.UnsupportedQoS,org.omg.CosNotification.UnsupportedAdmin;
		/**
		 * Unlike create, here the caller picks the id, and LogIdAlreadyExists may be thrown for
		 * it.
		 */
		org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create_with_id(int logId, short logFullActionType, long maxLogRecordLifeTime, short[] disabledProperties, org.omg.CosNotification.Property[] initialQoS, org.omg.CosNotification.Property[] initialAdmin)
		throws org.omg.DsLogAdmin.LogIdAlreadyExists,org.omg.DsLogAdmin.InvalidLogFullAction,org.omg.DsLogAdmin.InvalidThreshold,org.omg.CosNotification.UnsupportedQoS,org.omg.CosNotification.UnsupportedAdmin;
}
