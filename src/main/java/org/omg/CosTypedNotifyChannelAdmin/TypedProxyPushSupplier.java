/*
 * Combines the typed push-supplier operations with the notification ProxySupplier and PushSupplier
 * interfaces into one IDL entity type that adds no members.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public abstract interface TypedProxyPushSupplier
  extends org.omg.CORBA.portable.IDLEntity,
          TypedProxyPushSupplierOperations,
          org.omg.CosNotifyChannelAdmin.ProxySupplier,
          org.omg.CosNotifyComm.PushSupplier
{
}
