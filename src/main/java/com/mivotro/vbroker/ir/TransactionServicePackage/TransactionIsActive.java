/*
 * Checked CORBA user exception whose message is its repository id, or the id, a space and a given
 * reason.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

public final class TransactionIsActive extends UserException {
  	public TransactionIsActive ()  {
        super(TransactionIsActiveHelper.id());
  	}

  	public TransactionIsActive (String why_)  {
        super(TransactionIsActiveHelper.id() + " " + why_);
  	}
}
