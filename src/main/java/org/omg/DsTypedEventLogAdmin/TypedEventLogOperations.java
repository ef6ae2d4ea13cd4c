package org.omg.DsTypedEventLogAdmin;

/**
 * Operations of TypedEventLog: a Log that is also a typed event channel; it adds none of its own.
 */
public interface TypedEventLogOperations extends org.omg.DsLogAdmin.LogOperations, org.omg.CosTypedEventChannelAdmin.TypedEventChannelOperations {
}
