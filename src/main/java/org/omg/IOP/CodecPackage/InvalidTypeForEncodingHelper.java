/*
 * Handles InvalidTypeForEncoding in CORBA terms. type() builds, on its first call, an exception
 * TypeCode with an empty member list under the id from id(). insert and extract pass the exception
 * through an Any by way of its holder. write emits only the repository id and read expects exactly
 * that id, so the exception has no other wire content.
 */
package org.omg.IOP.CodecPackage;

final public class InvalidTypeForEncodingHelper
{
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init();
  }

  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // The lock on TypeCode.class plus the inner null check keep two threads from both building
      // _type.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
          _type = _orb ().create_exception_tc (org.omg.IOP.CodecPackage.InvalidTypeForEncodingHelper.id (), "InvalidTypeForEncoding", _members);
        }
      }
    }
    return _type;
  }

  public static void insert (org.omg.CORBA.Any any, org.omg.IOP.CodecPackage.InvalidTypeForEncoding s)
  {
    any.insert_Streamable (new org.omg.IOP.CodecPackage.InvalidTypeForEncodingHolder (s));
  }

  public static org.omg.IOP.CodecPackage.InvalidTypeForEncoding extract (org.omg.CORBA.Any any)
  {
    // The runtime's own Any yields its holder directly; for other Any types the value is
    // unmarshalled with read from the Any's stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.IOP.CodecPackage.InvalidTypeForEncodingHolder extractHolder = new org.omg.IOP.CodecPackage.InvalidTypeForEncodingHolder ();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable (extractHolder);
      return extractHolder.value;
    }

    return read (any.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:omg.org/IOP_STD/Codec/InvalidTypeForEncoding:1.0";
  }

  public static org.omg.IOP.CodecPackage.InvalidTypeForEncoding read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.IOP.CodecPackage.InvalidTypeForEncoding value = null;
    // A mismatch gives MARSHAL; a match returns a new instance whose message holds only the id,
    // because no reason travels on the wire.
    if (!istream.read_string ().equals (id ()))
      throw new org.omg.CORBA.MARSHAL ("Mismatched repository id");
    value = new org.omg.IOP.CodecPackage.InvalidTypeForEncoding ();
    return value;
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.IOP.CodecPackage.InvalidTypeForEncoding value)
  {
    ostream.write_string (id ());
  }

  


}
