package org.omg.DsLogAdmin;

/**
 * Operations of LogMgr: lists the logs a factory manages and finds one by id.
 */
public interface LogMgrOperations {
  /**
   * Returns the log references, which are marshalled as an IDL sequence by LogListHelper.
   */
  org.omg.DsLogAdmin.Log[] list_logs();
  /**
   * id is an IDL unsigned long held in a Java int, so ids above 2147483647 arrive negative.
   */
  org.omg.DsLogAdmin.Log find_log(int id);
  int[] list_logs_by_id();
}
