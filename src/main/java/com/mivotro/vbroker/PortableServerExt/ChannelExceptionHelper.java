/*
 * Marshals the channel exception: write emits the exception's own repository id and then the
 * repository_id field. read checks that id before filling a new exception from the next string.
 * insert wraps the exception in a holder. extract uses the vendor Any's streamable path when
 * available and otherwise reads from the Any's stream. type() lazily builds an exception TypeCode
 * with a single string member.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.MARSHAL;

public final class ChannelExceptionHelper
{
  private static String  _id = "IDL:mivotro.com/PortableServerExt/ChannelException:1.0";

  public ChannelExceptionHelper ()
  {
  } // ctor

  public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.PortableServerExt.ChannelException that)
  {
    a.insert_Streamable (new com.mivotro.vbroker.PortableServerExt.ChannelExceptionHolder (that));
  }

  public static com.mivotro.vbroker.PortableServerExt.ChannelException extract (org.omg.CORBA.Any a)
  {
    // The vendor Any fills the holder directly. A standard Any is instead read as a stream through
    // read, which verifies the leading id.
    if (a instanceof com.mivotro.vbroker.CORBA.Any)
    {
      com.mivotro.vbroker.PortableServerExt.ChannelExceptionHolder holder;
      holder = new com.mivotro.vbroker.PortableServerExt.ChannelExceptionHolder ();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable (holder);
      return holder.value;
    }
    else
    {
      com.mivotro.vbroker.PortableServerExt.ChannelException result;
      result = read (a.create_input_stream ());
      return result;
    }
  }

  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;

  static Class typeCodeClass;
   /**
    * A Class.forName failure is rethrown as NoClassDefFoundError, an Error, so callers need no
    * checked handler.
    */
   static Class classForName(String value) {
     try {
       return Class.forName(value);
     }
     catch(ClassNotFoundException ex) {
       throw new NoClassDefFoundError(ex.getMessage());
     }
   }

  public static org.omg.CORBA.TypeCode type ()
  {
    // The TypeCode class object is looked up once by name and cached in typeCodeClass. It then
    // serves as the lock for double-checked creation, so concurrent callers build a single
    // TypeCode.
    if (_type == null) {
      Class aClass;
      if (typeCodeClass == null)
        typeCodeClass = classForName("org.omg.CORBA.TypeCode");
      aClass = typeCodeClass;

      synchronized(aClass) {
        if (_type == null) {
          org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[1];
          org.omg.CORBA.TypeCode  _tcOf_members0 = null;
          _tcOf_members0 = _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
        _members[0] = new org.omg.CORBA.StructMember (
          "repository_id",
          _tcOf_members0,
          null);
          _type = _orb().create_exception_tc (com.mivotro.vbroker.PortableServerExt.ChannelExceptionHelper.id (), "ChannelException", _members);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return _id;
  }

  private static org.omg.CORBA.ORB _orb() {
       return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.vbroker.PortableServerExt.ChannelException read (org.omg.CORBA.portable.InputStream istream)
  {
    // the repository ID comes first and must match this exception
    if (!istream.read_string ().equals (id ()))
      throw new MARSHAL ("Mismatched repository id");
    com.mivotro.vbroker.PortableServerExt.ChannelException value = new com.mivotro.vbroker.PortableServerExt.ChannelException ();
    value.repository_id = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.mivotro.vbroker.PortableServerExt.ChannelException value)
  {
    // The order must mirror read: the id first, then the field.
    ostream.write_string (id ()); ostream.write_string (value.repository_id);
  }

} // class ChannelExceptionHelper
