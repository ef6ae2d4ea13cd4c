package org.omg.DsEventLogAdmin;

/**
 * Operations of EventLog: a Log that is also an untyped event channel; it adds none of its own.
 */
public interface EventLogOperations extends org.omg.DsLogAdmin.LogOperations, org.omg.CosEventChannelAdmin.EventChannelOperations {
}
