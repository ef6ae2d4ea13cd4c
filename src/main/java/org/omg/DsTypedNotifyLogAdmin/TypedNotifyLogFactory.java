/*
 * Remote TypedNotifyLogFactory reference type, joining factory operations with the log manager and
 * notification consumer admin interfaces.
 */
package org.omg.DsTypedNotifyLogAdmin;

public interface TypedNotifyLogFactory
	extends org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations, org.omg.DsLogAdmin.LogMgr, org.omg.CosNotifyChannelAdmin.ConsumerAdmin, org.omg.CORBA.portable.IDLEntity
{
}
