/*
 * Remote TypedNotifyLog reference type, joining its own operations with the typed event log and
 * typed channel interfaces.
 */
package org.omg.DsTypedNotifyLogAdmin;

public interface TypedNotifyLog
	extends org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogOperations, org.omg.DsTypedEventLogAdmin.TypedEventLog, org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel, org.omg.CORBA.portable.IDLEntity
{
}
