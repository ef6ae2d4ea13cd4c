/*
 * Marshals ProfileValueSeq, an IDL sequence of the abstract ProfileValue valuetype, and moves it
 * in and out of Any values. write puts a signed count and then each element through
 * ProfileValueHelper, so elements travel as valuetypes and the stream must be a CORBA 2.3 stream;
 * read mirrors this. insert and extract go through ProfileValueSeqHolder, and extract falls back
 * to reading the Any's stream for other Any types. type() lazily builds an alias over an unbounded
 * sequence of the ProfileValue TypeCode.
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
// IOP.ProfileValueSeqHelper
//
// Sequence of ProfileValue
// --------------------------------------------------------------------
public final class ProfileValueSeqHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  private static TypeCode _type;

  private static boolean _initializing = false;

  // ------------------------------------------------------------------
  //
  // public static void write(OutputStream out, ProfileValue[] a)
  //
  // ------------------------------------------------------------------
  public static void write( OutputStream out, ProfileValue[] _a ) {

    // A null array gives BAD_PARAM; each element is handed to ProfileValueHelper.write as it is.
    if (_a == null)
        throw new BAD_PARAM("Null parameter");
    out.write_long(_a.length);
    for (int i = 0; i < _a.length; i++)
      ProfileValueHelper.write(out, _a[i]);
  }

  // ------------------------------------------------------------------
  //
  // public static ProfileValue[] read(InputStream in)
  //
  // ------------------------------------------------------------------
  public static ProfileValue[] read ( InputStream in ) {
      ProfileValue[] _a;

      int len = in.read_long();
      // A negative count throws MARSHAL. For example, a count of 0 returns EMPTY_LIST, and a count
      // of 3 reads three values in order.
      if (len < 0)
          throw new MARSHAL("Invalid sequence length: " + len);
      if (len != 0) {
          // Growing a list rather than presizing from len keeps allocation tied to the values
          // actually read.
          java.util.ArrayList list = new java.util.ArrayList();
          for (int i = 0; i < len; i++)
              list.add(ProfileValueHelper.read(in));
          _a = (ProfileValue[]) list.toArray(new ProfileValue[list.size()]);
      } else
          _a = EMPTY_LIST;
      return _a;
  }

  /**
   * Shared zero-length result for empty sequences.
   */
  public final static ProfileValue[] EMPTY_LIST = new ProfileValue[0];

/*
 * ------------------------------------------------------------------
 *
 * public static void insert ( Any a, <type> that )
 *
 * ------------------------------------------------------------------
 */

  public static void insert ( Any a, ProfileValue[] that ) {
    // The alias TypeCode is set on the Any before the holder is inserted.
    a.type (type ());

  ProfileValueSeqHolder _tmp = new ProfileValueSeqHolder(that );
  a.insert_Streamable(_tmp);
  }

/*
 * ------------------------------------------------------------------
 *
 * public static <type> extract ( Any a )
 *
 * ------------------------------------------------------------------
 */

  public static ProfileValue[] extract ( Any a ) {

    ProfileValue[] result;
       // Only this package's Any offers extract_Streamable; other Any types are decoded with read.
       if ( a instanceof com.mivotro.vbroker.CORBA.Any )
       {
         ProfileValueSeqHolder _tmp =
              new ProfileValueSeqHolder();
         ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable( _tmp );
         result = _tmp.value;
       }
       else
         result = read (a.create_input_stream ());
    return result;
  }

  /*
   * ------------------------------------------------------------
   *
   * public static type()
   *
   * ------------------------------------------------------------
   */
  public static TypeCode type() {

    if (_type == null) {
      Class cls;
      if (typeCodeClass == null)
        typeCodeClass = cls = classForName("org.omg.CORBA.TypeCode");
      else
        cls = typeCodeClass;
      synchronized (cls) {
	if (_type == null) {
	  // ProfileValueHelper.type() may build its TypeCode here too. Both helpers lock the same
	  // Class object, so this nested entry on the same thread succeeds.
	  TypeCode seq = _orb().create_sequence_tc (0, ProfileValueHelper.type());
	  _type = _orb().create_alias_tc (id(), "ProfileValueSeq", seq);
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

  // ------------------------------------------------------------------
  //
  // public static String id()
  //
  // ------------------------------------------------------------------
  public static String id() {

      return _id;
  }

  private final static String _id = "IDL:mivotro.com/IOP/ProfileValueSeq:1.0";
}
