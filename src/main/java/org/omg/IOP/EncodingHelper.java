package org.omg.IOP;

public final class EncodingHelper
{
  private static boolean _inited = false;
  private static boolean _initing = false;

  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  static Class typeCodeClass;

  /**
   * Obtains the ORB for this helper.
   */
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Unmarshal method used to unmarshal from an IIOP stream.
   */
  public static org.omg.IOP.Encoding read(org.omg.CORBA.portable.InputStream in)
  {
    org.omg.IOP.Encoding temp = new org.omg.IOP.Encoding();
    // Fields are read in the same order write emits them: short, then two octets; a different
    // order would misread the stream.
    temp.format = in.read_short();
    temp.major_version = in.read_octet();
    temp.minor_version = in.read_octet();
    return temp;
  }

  /**
   * Marshal method used to marshal to an IIOP stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.IOP.Encoding value)
  {
    // The order must match read; any change breaks the interop with every peer.
    out.write_short(value.format);
    out.write_octet(value.major_version);
    out.write_octet(value.minor_version);
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, org.omg.IOP.Encoding value)
  {
    any.insert_Streamable(new org.omg.IOP.EncodingHolder(value));
  }

  /**
   * Extracts value from the Any Object.
   */
  public static org.omg.IOP.Encoding extract(org.omg.CORBA.Any any)
  {
    // Only that Any class can hand back the Holder directly; any other Any is decoded again from
    // its stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.IOP.EncodingHolder holder = new org.omg.IOP.EncodingHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
      return holder.value;
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for this object's class.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
        {
          // a nested request while the type is being built gets a recursive TypeCode
          if (_initializing)
            return _orb().create_recursive_tc(id());

          // Set before member TypeCodes are built, so a re-entrant call from this thread, which
          // the class lock does not block, gets a recursive TypeCode instead of looping.
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
          _members[0] = new org.omg.CORBA.StructMember ( "format", org.omg.IOP.EncodingFormatHelper.type(), null);
          _members[1] = new org.omg.CORBA.StructMember ( "major_version", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
          _members[2] = new org.omg.CORBA.StructMember ( "minor_version", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);

          _type = _orb().create_struct_tc(id(), "Encoding", _members);
          // If a member TypeCode call throws, this reset never runs and later calls keep getting
          // recursive TypeCodes.
          _initializing = false;
        }
      }
    }
    return _type;
  }

  /**
   * Return the Repository ID that represents this type.
   */
  public static String id()
  {
    return "IDL:omg.org/IOP_STD/Encoding:1.0";
  }

  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
