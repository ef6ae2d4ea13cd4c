package org.omg.DsNotifyLogAdmin;

/**
 * Operations of NotifyLog: an EventLog that is a notification channel, with a filter of its own.
 */
public interface NotifyLogOperations extends org.omg.DsEventLogAdmin.EventLogOperations, org.omg.CosNotifyChannelAdmin.EventChannelOperations {
  /**
   * Reads and replaces one filter object held by the log itself.
   */
  org.omg.CosNotifyFilter.Filter get_filter();
  void set_filter(org.omg.CosNotifyFilter.Filter filter);
}
