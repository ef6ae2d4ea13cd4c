/*
 * Marshals the field-less WrongTransactionID exception, sent as its repository id string alone.
 * read verifies that id and write emits it. insert and extract move the exception through an Any
 * via WrongTransactionIDHolder. type creates one member-less exception TypeCode the first time and
 * caches it.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class WrongTransactionIDHelper {
	/**
	 * Cached TypeCode: null until the first type() call builds it, then returned unchanged.
	 */
	private static org.omg.CORBA.TypeCode _type;

	private static boolean _initializing;

	/**
	 * Calls ORB.init() on each use instead of keeping a reference; type() uses it only while the
	 * TypeCode is still unbuilt.
	 */
	private static ORB _orb()  {
		ORB orb_ = null;
		orb_ = ORB.init();
		return orb_;
   	}

	public static com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID
																			read(InputStream in)  {
		String newId = in.read_string();
		// A different id means another type sits in the stream, so MARSHAL is thrown instead of
		// producing the wrong exception.
		if (!newId.equals(id()))
  			throw new MARSHAL("Mismatched repository id");
		// The result always has the bare id as its message, because write never sends a reason.
		return new com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID();
	}

    public static void write(OutputStream out, com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID val )  {
        // Only the id is written and val is not read, so a null val still marshals and any reason
        // text stays behind.
        out.write_string(id());
    }

    public static void insert(Any any, com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID val )  {
        any.insert_Streamable(new WrongTransactionIDHolder(val));
    }

    public static com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID extract(Any any)  {
        com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID ret;
        // The vendor Any can fill a holder straight from what it stores; any other Any is decoded
        // from its input stream through read.
        if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
            com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHolder
                h = new com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHolder();
      		((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
      		ret = h.value;
        } else
            ret = read(any.create_input_stream());
        return ret;
    }

    public static TypeCode type()  {
        Class typeCodeClass = null;

        if (_type == null) {
    		try {
	     		typeCodeClass = Class.forName("org.omg.CORBA.TypeCode");
   			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
   			}
            // Double-checked: the outer test skips the lock once built, and the shared TypeCode
            // Class object serves as the lock for all three helpers, so first builds run one at a
            // time.
            synchronized (typeCodeClass) {
                if (_type == null) {
			        // An empty StructMember array, since the exception has no fields.
			        StructMember members[] = new StructMember[0];
			        _type = _orb().create_exception_tc(id(), "WrongTransactionID", members);
                }
            }
        }
        return _type;
    }

    public static String id()  {
        return _id;
    }

    private static final String _id = "IDL:mivotro.com/ir/TransactionService/WrongTransactionID:1.0";
}
