package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.DsEventLogAdmin.EventLog;

/**
* Interface NotifyLog is the union of NotifyLogOperations, EventLog and EventChannel.
* Generated from IDL interface "NotifyLog"
*/

public interface NotifyLog
    extends NotifyLogOperations, EventLog, EventChannel, IDLEntity
{
} // interface NotifyLog
