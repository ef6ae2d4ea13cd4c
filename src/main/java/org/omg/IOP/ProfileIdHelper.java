package org.omg.IOP;

public final class ProfileIdHelper
{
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
  public static int read(org.omg.CORBA.portable.InputStream in)
  {
    int temp;
    // ulong is held in a signed int; ids at 2^31 or above read as negative.
    temp = in.read_ulong();
    return temp;
  }

  /**
   * Marshal method used to marshal to an IIOP stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, int value)
  {
    out.write_ulong(value);
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, int value)
  {
    // The type is set before the value so the Any carries the ProfileId alias.
    any.type(type());
    any.insert_ulong(value);
  }

  /**
   * Extracts value from the Any Object.
   */
  public static int extract(org.omg.CORBA.Any any)
  {
    return any.extract_ulong();
  }

  /**
   * Returns the TypeCode for this object's class.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked creation under the TypeCode class lock.
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _tt;
          _tt = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
          // Alias over tk_ulong: same encoding, its own repository id.
          _type = _orb().create_alias_tc(id(), "ProfileId", _tt);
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
    return "IDL:omg.org/IOP_STD/ProfileId:1.0";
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
