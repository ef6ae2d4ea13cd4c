package com.mivotro.vbroker.ir;

/**
 * Remote reference type for the extended Repository interface; its operations come from
 * RepositoryOperations and the standard CORBA Repository.
 */
public interface Repository extends RepositoryOperations, org.omg.CORBA.Repository, org.omg.CORBA.portable.IDLEntity {
}
