/*
 * Marshals a sequence of Any as a 32-bit length followed by its elements. Element marshalling is
 * handed to the ORB's concrete CDR stream classes, and the alias TypeCode is built lazily under a
 * lock.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class AnysHelper
{

  public static org.omg.CORBA.Any[] read (org.omg.CORBA.portable.InputStream in)
  {
    org.omg.CORBA.Any value [] = null;

    // Reads the length prefix. A length of zero returns the shared EMPTY_LIST instead of
    // allocating a new array.
    int arrayLength = in.read_long();
    if (arrayLength == 0)
    {
      value = EMPTY_LIST;
    }
    else
    {
      value =  new org.omg.CORBA.Any [arrayLength];
      // The holder is filled in place by the ORB's CDR input stream. The cast below requires that
      // concrete stream class, so any other InputStream causes a ClassCastException.
      org.omg.CORBA.AnySeqHolder holder = new org.omg.CORBA.AnySeqHolder();
      holder.value =  value;

      ((com.mivotro.vbroker.orb.CDRInputStream) in).read_any_array(holder, 0, arrayLength);

      // Returns whatever array the holder refers to once the stream is done.
      value = holder.value;
    }

    return value;
  }
  
  /**
   * Shared zero-length array, so callers must not expect every read to return a fresh array.
   */
  public static final org.omg.CORBA.Any[] EMPTY_LIST = new org.omg.CORBA.Any[0];


  public static void write (org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Any[] u)
  {
    if (u == null)
    {
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }
    else
    {
        // Writes the length first and then the elements from index 0, mirroring read. The stream
        // must be the ORB's concrete CDR output stream class.
        out.write_long(u.length);
        ((com.mivotro.vbroker.orb.CDROutputStream) out).write_any_array(u, 0, u.length);
    }
  }

    

  public static void insert(org.omg.CORBA.Any any, org.omg.CORBA.Any[] u)
  {
    // Sets the alias TypeCode, then stores a holder so the array is marshalled through AnysHolder
    // whenever the Any is written.
    any.type(type());
    any.insert_Streamable(new AnysHolder(u));
  }
    

  public static org.omg.CORBA.Any[] extract(org.omg.CORBA.Any any)
  {
    return read(any.create_input_stream());
  }
    

  private static ORB _orb()
  {
    // try to obtain the current orb
    return (ORB.init());
  }
  

  private static TypeCode _type;
  public static TypeCode type()
  {
    if (_type == null)
    {
      if (typeCodeClass == null)
        typeCodeClass = classForName("org.omg.CORBA.TypeCode");
      synchronized(typeCodeClass)
      {
	if (_type == null)
	{
			// An unbounded sequence (bound 0) of any, given an alias under the Anys repository id.
			org.omg.CORBA.TypeCode tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
			_type = _orb().create_alias_tc(id(), "Anys", tc);
	}
      }	  
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/DsLogAdmin/Anys:1.0";
  }

  private static boolean _initializing = false;

  static Class typeCodeClass;
  static Class classForName(String s) {
      try {
          return Class.forName(s);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }


}
