/*
 * Streamable holder for a single TransactionIsActive that lets the ORB read it, write it and
 * report its TypeCode through TransactionIsActiveHelper, as that helper's insert and extract do.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TransactionIsActiveHolder implements Streamable {
	public com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive value;

    public TransactionIsActiveHolder()  {
    }

    public TransactionIsActiveHolder(com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive initial) {
		value = initial;
    }

    /**
     * Replaces value with a fresh exception read from the stream, so a reason message held before
     * is lost.
     */
    public void _read(InputStream in)  {
        value = com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper.read(in);
    }

    public void _write(OutputStream out)  {
        com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper.write(out, value);
    }

    public TypeCode _type()  {
        return com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper.type();
    }
}
