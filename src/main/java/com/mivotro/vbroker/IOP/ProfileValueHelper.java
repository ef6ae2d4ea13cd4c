/*
 * Marshals the abstract ProfileValue valuetype and moves it in and out of Any values. write and
 * read need CORBA 2.3 portable streams, because only those carry write_value and read_value for
 * valuetypes, and they pass this type's repository id with each value. extract checks the Any's
 * TypeCode for equivalence before casting the stored value. type() lazily builds an abstract value
 * TypeCode with no members and no concrete base, and guards against a nested build on the same
 * thread.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// --------------------------------------------------------------------
//
// IOP.ProfileValueHelper
//
// The abstract valuetype used to model the various profile values. All
// concrete profile values must extend this
// --------------------------------------------------------------------
public final class ProfileValueHelper {

  private static ORB _orb() {
    return ORB.init();
  }

  private static TypeCode _type;

  private static boolean _initializing = false;

  // ------------------------------------------------------------------
  //
  // public static void write(OutputStream out, ProfileValue a)
  //
  // ------------------------------------------------------------------
  public static void write( OutputStream out, ProfileValue _a ) {
    // Any other stream cannot encode valuetypes, so it is refused with BAD_PARAM rather than
    // failing on the cast.
    if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value (_a,
						  id());
}

  // ------------------------------------------------------------------
  //
  // public static ProfileValue read(InputStream in)
  //
  // ------------------------------------------------------------------
  public static ProfileValue read ( InputStream in ) {

    if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();
    // The repository id names the expected type; if the stream yields some other value class, the
    // cast throws ClassCastException.
    ProfileValue _a =
         (ProfileValue)((org.omg.CORBA_2_3.portable.InputStream)in)
              .read_value (id());
    return _a;
  }

/*
 * ------------------------------------------------------------------
 *
 * public static void insert ( Any a, <type> that )
 *
 * ------------------------------------------------------------------
 */

  public static void insert ( Any a, ProfileValue that ) {
      a.insert_Value (that, type());
  }

/*
 * ------------------------------------------------------------------
 *
 * public static <type> extract ( Any a )
 *
 * ------------------------------------------------------------------
 */

  public static ProfileValue extract ( Any a ) {
      // Two failures are told apart here. A TypeCode not equivalent to ProfileValue gives
      // BAD_TYPECODE, while a matching TypeCode holding a non-ProfileValue object gives BAD_PARAM.
      if (!a.type ().equivalent (type()))
           throw new BAD_TYPECODE();

    Serializable _object = a.extract_Value();

    if (_object instanceof ProfileValue)
      return (ProfileValue)_object;
    else
      throw new BAD_PARAM("error extracting " +
                          "com.mivotro.vbroker.IOP.ProfileValue from any");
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
	  // Java locks are reentrant, so a nested type() call on this thread during the build reaches
	  // this point. It gets a recursive placeholder TypeCode by id instead of recursing without
	  // end.
	  if (_initializing) {
	    return _orb().create_recursive_tc( id() );
	  }
	  else {
	    // Marks the build as in progress for the reentrancy test above.
	    _initializing = true;
	    ValueMember[] _members = new ValueMember[0];
	    // VM_ABSTRACT marks the valuetype as abstract, and the null base with an empty member list
	    // gives it no state of its own.
	    _type = _orb().create_value_tc(id (),
                                       "ProfileValue",
                                       (short)org.omg.CORBA.VM_ABSTRACT.value,
                                       null, _members );
	    _initializing = false;
	  }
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

  private final static String _id = "IDL:mivotro.com/IOP/ProfileValue:1.0";
}
