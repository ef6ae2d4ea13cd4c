/*
 * Declares what a typed proxy push supplier adds to the inherited proxy-supplier and push-supplier
 * operations: attaching a typed push consumer, then suspending and resuming that connection.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public abstract interface TypedProxyPushSupplierOperations
  extends org.omg.CosNotifyChannelAdmin.ProxySupplierOperations,
          org.omg.CosNotifyComm.PushSupplierOperations
{
  /**
   * Callers must handle both AlreadyConnected and TypeError, which are exceptions from the
   * CosEventChannelAdmin module.
   */
  public void connect_typed_push_consumer( org.omg.CosTypedEventComm.TypedPushConsumer push_consumer )
    throws org.omg.CosEventChannelAdmin.AlreadyConnected,
           org.omg.CosEventChannelAdmin.TypeError;
  /**
   * Suspend and resume share NotConnected, and each declares one further exception for the state
   * it cannot move from.
   */
  public void suspend_connection()
    throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive,
           org.omg.CosNotifyChannelAdmin.NotConnected;
  public void resume_connection()
    throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive,
           org.omg.CosNotifyChannelAdmin.NotConnected;
}
