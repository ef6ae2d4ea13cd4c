package org.omg.DsNotifyLogAdmin;

/**
 * Operations of NotifyLogFactory: creates notification logs with their QoS and admin properties.
 */
public interface NotifyLogFactoryOperations extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations {
  /**
   * The new log's id is returned through the IntHolder out-parameter, alongside the log reference.
   */
  org.omg.DsNotifyLogAdmin.NotifyLog create(short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin;
  /**
   * The caller picks the id, and LogIdAlreadyExists is thrown when a log with that id already
   * exists.
   */
  org.omg.DsNotifyLogAdmin.NotifyLog create_with_id(int id, short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin;
}
