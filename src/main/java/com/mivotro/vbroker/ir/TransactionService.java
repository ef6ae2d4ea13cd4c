package com.mivotro.vbroker.ir;

/**
 * Remote reference type for the TransactionService interface; its operations come from
 * TransactionServiceOperations.
 */
public interface TransactionService extends TransactionServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
