package com.mivotro.vbroker.ir;

/**
 * Administrative operations of the interface repository.
 */
public interface IRAdminOperations
{
    // Methods
    /**
     * Returns the <code>IdlTranslator</code> of the interface repository.
     *
     * @return an object reference to an <code>IdlTranslator</code> interface.
     */
    com.mivotro.vbroker.ir.IdlTranslator get_idl_translator();
    /**
     * Returns the <code>TransactionService</code> of the interface repository.
     *
     * @return an object reference to a <code>TransactionService</code> interface.
     */
    com.mivotro.vbroker.ir.TransactionService get_transaction_service();
    /**
     * Shuts down the interface repository.
     */
    void shutdown();
    /**
     * Clears the contents of the interface repository.
     */
    void clear();
}
