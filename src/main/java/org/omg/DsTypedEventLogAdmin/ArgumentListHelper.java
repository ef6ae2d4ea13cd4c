/*
 * Marshals the ArgumentList IDL type, a sequence of CORBA Any values, to and from CDR streams and
 * into Any wrappers through ArgumentListHolder, and builds its TypeCode once on first use.
 */
package org.omg.DsTypedEventLogAdmin;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnySeqHolder;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ArgumentListHelper
{
	/**
	 * Shared result for empty sequences, so reading a length of zero allocates no new array.
	 */
	public static final Any[] EMPTY_LIST = {};

	public static Any[] read(InputStream is)
	{
		Any[] value = null;
		int nLength = is.read_long();
		// The length is read as a signed int, so an unsigned count above 2147483647 arrives
		// negative and is rejected.
		if (nLength < 0)
		{
			throw new MARSHAL("Invalid sequence length: " + nLength);
		}
		if (nLength != 0)
		{
			java.util.List values = new java.util.ArrayList();
			for (int i = 0; i < nLength; i++)
			{
				values.add(is.read_any());
			}
			value = (Any[]) values.toArray(new Any[values.size()]);
		}
		else
		{
			return EMPTY_LIST;
		}
		return value;
	}

	public static void write(OutputStream os, Any[] value)
	{
		// Null is rejected; pass EMPTY_LIST for an empty sequence.
		if (value == null)
		{
			throw new BAD_PARAM("Null parameter");
		}
		// The count goes first, then the elements through the ORB's CDR output stream class; any
		// other OutputStream makes the cast fail with ClassCastException.
		os.write_long(value.length);
		((CDROutputStream) os).write_any_array(value, 0, value.length);
	}

	public static void insert(Any any, Any[] value)
	{
		// The type is set before the holder is inserted, so the Any reports ArgumentList.
		any.type(type());
		any.insert_Streamable(new ArgumentListHolder(value));
	}

	public static Any[] extract(Any any)
	{
		InputStream is = any.create_input_stream();
		return read(is);
	}
    private static TypeCode _type;
    private static ORB _orb ()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Built lazily under a lock on the TypeCode class object, with a second null check inside so
     * only the first caller builds it.
     */
    public static TypeCode type()
    {
        if (_type == null)
	  {
	    synchronized (typeCodeClass == null
	    		? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
	    		: typeCodeClass)
	      {
		if (_type == null)
		  {
		    TypeCode _anyS = _orb().get_primitive_tc(TCKind.tk_any);
		    // Bound 0 makes the sequence unbounded; the alias then names it ArgumentList.
		    _anyS = _orb().create_sequence_tc(0, _anyS);
		    _type = _orb().create_alias_tc(id(), "ArgumentList", _anyS);
		  }
		else
		  {
		    // Do nothing since the type is already initialized.
		  }
	      }
	  }
	else
	  {
	    // Do nothing since the type is already initialized.
	  }
        return _type;
    }
    public static String id()
    {
        return "IDL:omg.org/DsTypedEventLogAdmin/ArgumentList:1.0";
    }
    static Class typeCodeClass = null;
    static Class classForName(String className)
    {
	try {
	  return Class.forName(className);
	}
	catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
	}
      }
}
