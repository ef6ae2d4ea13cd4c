/*
 * Marshals ProfileId, an alias of IDL unsigned long, held in a Java int. write and read move the
 * raw 32 bits with write_ulong and read_ulong, and insert and extract do the same through an Any.
 * type() lazily builds an alias TypeCode over the primitive ulong TypeCode.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// --------------------------------------------------------------------
//
// IOP.ProfileIdHelper
//
// Tag for a Profile
// --------------------------------------------------------------------
public final class ProfileIdHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  private static TypeCode _type;

  private static boolean _initializing = false;

  // ------------------------------------------------------------------
  //
  // public static void write(OutputStream out, int a)
  //
  // ------------------------------------------------------------------
  public static void write( OutputStream out, int _a ) {

    // Java int is signed, so ids above 2147483647 are held as negatives. For example, 0xFFFFFFFF
    // is written from and read back as -1, with its bits unchanged.
    out.write_ulong(_a);
  }

  // ------------------------------------------------------------------
  //
  // public static int read(InputStream in)
  //
  // ------------------------------------------------------------------
  public static int read ( InputStream in ) {

     int _a;
     _a = in.read_ulong();
     return _a;
  }

/*
 * ------------------------------------------------------------------
 *
 * public static void insert ( Any a, <type> that )
 *
 * ------------------------------------------------------------------
 */

  public static void insert ( Any a, int that ) {
      a.type (type ());
      a.insert_ulong (that);
  }

/*
 * ------------------------------------------------------------------
 *
 * public static <type> extract ( Any a )
 *
 * ------------------------------------------------------------------
 */

  public static int extract ( Any a ) {
      return a.extract_ulong ();
  }

  /*
   * ------------------------------------------------------------
   *
   * public static type()
   *
   * ------------------------------------------------------------
   */
  public static TypeCode type() {

    // Same double-checked lazy init as the other helpers, locking on the TypeCode Class object.
    if (_type == null) {
      Class cls;
      if (typeCodeClass == null)
        typeCodeClass = cls = classForName("org.omg.CORBA.TypeCode");
      else
        cls = typeCodeClass;
      synchronized (cls) {
	if (_type == null) {
	  TypeCode base = _orb().get_primitive_tc (TCKind.tk_ulong);
	  _type = _orb().create_alias_tc (id(), "ProfileId", base);
	}
      }
    }
    return _type;
  }

  /**
   * Cached so that classForName normally runs only once; two racing threads may both look it up,
   * but they get the same Class either way.
   */
  static Class typeCodeClass;

  /**
   * Turns the checked lookup failure into NoClassDefFoundError, so type() need not declare it.
   */
  static Class classForName( String name ) {
    try {
      return Class.forName( name );
    } catch( ClassNotFoundException ex ) {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }

  // ------------------------------------------------------------------
  //
  // public static String id()
  //
  // ------------------------------------------------------------------
  public static String id() {

      return _id;
  }

  private final static String _id = "IDL:mivotro.com/IOP/ProfileId:1.0";
}
