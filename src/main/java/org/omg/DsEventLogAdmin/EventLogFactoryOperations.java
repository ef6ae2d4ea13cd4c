package org.omg.DsEventLogAdmin;

/**
 * Operations of EventLogFactory: creates event logs, with or without a caller-chosen id.
 */
public interface EventLogFactoryOperations extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosEventChannelAdmin.ConsumerAdminOperations {
  /**
   * The id chosen for the new log comes back through the id holder.
   */
  org.omg.DsEventLogAdmin.EventLog create(short full_action, long max_size, short[] thresholds, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold;
  /**
   * Fails with LogIdAlreadyExists when the given id is already in use.
   */
  org.omg.DsEventLogAdmin.EventLog create_with_id(int id, short full_action, long max_size, short[] thresholds) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold;
}
