/*
 * Extends the typed event log and typed channel operations with getting and setting a notification
 * Filter.
 */
package org.omg.DsTypedNotifyLogAdmin;

public interface TypedNotifyLogOperations
	extends org.omg.DsTypedEventLogAdmin.TypedEventLogOperations, org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelOperations
{
	org.omg.CosNotifyFilter.Filter get_filter();
	void set_filter(org.omg.CosNotifyFilter.Filter value);
}
