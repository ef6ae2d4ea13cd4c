/*
 * Factory type combining log management with consumer administration operations.
 */
package org.omg.DsEventLogAdmin;

public interface EventLogFactory extends EventLogFactoryOperations, org.omg.DsLogAdmin.LogMgr, org.omg.CosEventChannelAdmin.ConsumerAdmin, org.omg.CORBA.portable.IDLEntity {
}
