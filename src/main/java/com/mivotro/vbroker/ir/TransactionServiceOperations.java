/*
 * Declares repository transaction operations: prepare returns an id that commit or rollback must
 * receive, and getXID reports the open transaction's id.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;

public interface TransactionServiceOperations
{
	public long prepare() throws TransactionIsActive;
	
	public void commit( long txId ) throws WrongTransactionID, NoActiveTransaction;
	
	public void rollback( long txId ) throws WrongTransactionID, NoActiveTransaction;

	public long getXID() throws NoActiveTransaction;
}
