/*
 * Checked CORBA user exception whose message is its repository id, or the id, a space and a given
 * reason.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

public final class NoActiveTransaction extends UserException {
	public NoActiveTransaction ()  {
    	super(NoActiveTransactionHelper.id());
    }

    public NoActiveTransaction (String why_)  {
    	super(NoActiveTransactionHelper.id() + " " + why_);
    }
}
