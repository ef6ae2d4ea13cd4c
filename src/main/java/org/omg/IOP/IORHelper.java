package org.omg.IOP;

public final class IORHelper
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
  public static org.omg.IOP.IOR read(org.omg.CORBA.portable.InputStream in)
  {
    org.omg.IOP.IOR temp = new org.omg.IOP.IOR();
    // type_id comes first, then the profile sequence; write uses the same order.
    temp.type_id = in.read_string();
    temp.profiles = TaggedProfileSeqHelper.read(in);
    return temp;
  }

  /**
   * Marshal method used to marshal to an IIOP stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.IOP.IOR value)
  {
    // A null profiles array is passed straight to TaggedProfileSeqHelper.write.
    out.write_string(value.type_id);
    TaggedProfileSeqHelper.write(out, value.profiles);
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, org.omg.IOP.IOR value)
  {
    any.insert_Streamable(new org.omg.IOP.IORHolder(value));
  }

  /**
   * Extracts value from the Any Object.
   */
  public static org.omg.IOP.IOR extract(org.omg.CORBA.Any any)
  {
    // The direct Holder path works only for that Any class; other Anys are read again from their
    // stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.IOP.IORHolder holder = new org.omg.IOP.IORHolder();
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

          // Marks the build so a re-entrant call from this thread, for example through the profile
          // TypeCode, gets a recursive TypeCode.
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
          _members[0] = new org.omg.CORBA.StructMember ( "type_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members[1] = new org.omg.CORBA.StructMember ( "profiles", TaggedProfileSeqHelper.type(), null);

          _type = _orb().create_struct_tc(id(), "IOR", _members);
          // Reset only on success; an exception leaves the flag set, and later calls return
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
    return "IDL:omg.org/IOP_STD/IOR:1.0";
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
