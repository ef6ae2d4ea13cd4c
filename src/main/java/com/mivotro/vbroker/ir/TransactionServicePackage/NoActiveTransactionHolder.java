/*
 * Streamable holder for a single NoActiveTransaction that lets the ORB read it, write it and
 * report its TypeCode through NoActiveTransactionHelper, as that helper's insert and extract do.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NoActiveTransactionHolder implements Streamable {
	public com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction value;

    public NoActiveTransactionHolder()  {
    }

    public NoActiveTransactionHolder(com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction initial) {
		value = initial;
    }

    /**
     * Replaces value with a fresh exception read from the stream, so a reason message held before
     * is lost.
     */
    public void _read(InputStream in)  {
        value = com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.read(in);
    }

    public void _write(OutputStream out)  {
        com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.write(out, value);
    }

    public TypeCode _type()  {
        return com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.type();
    }
}
