/*
 * Checked CORBA user exception whose message is its repository id, or the id, a space and a given
 * reason.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

public final class WrongTransactionID extends UserException {
  	public WrongTransactionID ()  {
        super(WrongTransactionIDHelper.id());
  	}

  	public WrongTransactionID (String why_)  {
        super(WrongTransactionIDHelper.id() + " " + why_);
  	}
}
