package org.omg.DsLogAdmin;

/**
 * Remote reference type for the LogMgr interface; its operations come from LogMgrOperations.
 */
public interface LogMgr extends LogMgrOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
