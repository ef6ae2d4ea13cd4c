package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.DsLogAdmin.LogMgr;

/**
* Interface NotifyLogFactory is the union of LogMgr and ConsumerAdmin.
* The NotifyLogFactory interface provides
* operations to create notification logs.
* Generated from IDL interface "NotifyLogFactory"
*/

public interface NotifyLogFactory
    extends NotifyLogFactoryOperations, LogMgr, ConsumerAdmin, IDLEntity
{
} // interface NotifyLogFactory
