/*
 * Marshals MultipleComponentProfile, an IDL sequence of TaggedComponent, and moves it in and out
 * of Any values. write and read use a signed element count followed by each component through
 * TaggedComponentHelper. insert and extract wrap the array in a MultipleComponentProfileHolder,
 * and extract falls back to reading the Any's stream when the Any is not this package's Any.
 * type() lazily builds an alias TypeCode over an unbounded sequence of the component TypeCode.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// --------------------------------------------------------------------
//
// IOP.MultipleComponentProfileHelper
//
// Sequence of TaggedComponent
// --------------------------------------------------------------------
public final class MultipleComponentProfileHelper {

  /**
   * ORB.init() with no arguments returns the singleton ORB, which is enough to create TypeCodes.
   */
  private static ORB _orb() {
    return ORB.init();
  }

  /**
   * Built once by type() and shared afterwards.
   */
  private static TypeCode _type;

  private static boolean _initializing = false;

  // ------------------------------------------------------------------
  //
  // public static void write(OutputStream out, TaggedComponent[] a)
  //
  // ------------------------------------------------------------------
  public static void write( OutputStream out, TaggedComponent[] a ) {
    // A null array is rejected with BAD_PARAM. A null element is found only while writing, after
    // the elements before it are already on the stream.
    if (a == null)
        throw new BAD_PARAM("Null parameter");
    out.write_long(a.length);
        for (int i = 0; i < a.length; i++) {
            if (a[i] == null)
                throw new BAD_PARAM("Invalid array length");
            TaggedComponentHelper.write(out, a[i]);
        }
  }

  // ------------------------------------------------------------------
  //
  // public static TaggedComponent[] read(InputStream in)
  //
  // ------------------------------------------------------------------
  public static TaggedComponent[] read ( InputStream in ) {

      TaggedComponent[] a;
      int len = in.read_long();
      // A negative count cannot be a valid length and throws MARSHAL.
      if (len < 0)
          throw new MARSHAL("Invalid sequence length: " + len);
      if (len != 0) {
          // The list grows as components are read instead of presizing an array from the count, so
          // a large count allocates only for the elements actually read.
          java.util.ArrayList list = new java.util.ArrayList();
          for (int i = 0; i < len; i++)
              list.add(TaggedComponentHelper.read(in));
          a = (TaggedComponent[]) list.toArray(new TaggedComponent[list.size()]);
      } else
          a = EMPTY_LIST;
      return a;
  }

  public final static TaggedComponent[] EMPTY_LIST = new TaggedComponent[0];

  /*
   * ------------------------------------------------------------
   *
   * public static type()
   *
   * ------------------------------------------------------------
   */
  public static TypeCode type() {

    // Double-checked lazy init: the unlocked test skips locking once the TypeCode is built, and
    // the second test inside the lock stops two threads from both building it. The lock is the
    // TypeCode Class object, which the other helpers lock on as well.
    if (_type == null) {
      Class cls;
      if (typeCodeClass == null)
        typeCodeClass = cls = classForName("org.omg.CORBA.TypeCode");
      else
        cls = typeCodeClass;
      synchronized (cls) {
	if (_type == null) {
	  // Bound 0 makes the sequence unbounded.
	  TypeCode seq = _orb().create_sequence_tc (0, TaggedComponentHelper.type());
	  _type = _orb().create_alias_tc (id(), "MultipleComponentProfile", seq);
	}
      }
    }
    return _type;
  }

  static Class typeCodeClass;

  static Class classForName( String name ) {
    try {
      return Class.forName( name );
    } catch( ClassNotFoundException ex ) {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }

  public static void insert ( Any a, TaggedComponent[] that ) {
      a.type (type ());

      MultipleComponentProfileHolder tmp = 
	new MultipleComponentProfileHolder(that);
      a.insert_Streamable(tmp);
  }

  public static TaggedComponent[] extract ( Any a ) {
      TaggedComponent[] result;

      // This package's Any can hand back the holder's contents directly; any other Any is decoded
      // from its stream with read.
      if (a instanceof com.mivotro.vbroker.CORBA.Any)
        {
          MultipleComponentProfileHolder tmp =
	    new MultipleComponentProfileHolder();
          ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable( tmp );
          result = tmp.value;
        }
      else
        result = read(a.create_input_stream ());
      return result;
  }

  // ------------------------------------------------------------------
  //
  // public static String id()
  //
  // ------------------------------------------------------------------
  public static String id() {

      return _id;
  }

  private final static String _id = "IDL:mivotro.com/IOP/MultipleComponentProfile:1.0";
}
