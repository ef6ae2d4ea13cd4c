/*
 * Joins log creation operations with the log manager and consumer admin interfaces into one IDL
 * object type.
 */
package org.omg.DsTypedEventLogAdmin;

import org.omg.CORBA.portable.IDLEntity;

public interface TypedEventLogFactory
	extends
		TypedEventLogFactoryOperations,
		org.omg.DsLogAdmin.LogMgr,
		org.omg.CosEventChannelAdmin.ConsumerAdmin,
		IDLEntity
{
}
