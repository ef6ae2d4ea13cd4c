/*
 * Remote event log combining log administration with event channel operations.
 */
package org.omg.DsEventLogAdmin;

public interface EventLog extends EventLogOperations, org.omg.DsLogAdmin.Log, org.omg.CosEventChannelAdmin.EventChannel, org.omg.CORBA.portable.IDLEntity {
}
