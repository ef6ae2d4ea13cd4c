package org.omg.IOP;

public final class EncodingFormatHelper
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
  public static short read(org.omg.CORBA.portable.InputStream in)
  {
    short temp;
    // Signed 16-bit wire value, read with no range check.
    temp = in.read_short();
    return temp;
  }

  /**
   * Marshal method used to marshal to an IIOP stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, short value)
  {
    out.write_short(value);
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, short value)
  {
    // The type is set first so the Any carries the EncodingFormat alias, not a bare short.
    any.type(type());
    any.insert_short(value);
  }

  /**
   * Extracts value from the Any Object.
   */
  public static short extract(org.omg.CORBA.Any any)
  {
    return any.extract_short();
  }

  /**
   * Returns the TypeCode for this object's class.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked build under the TypeCode class lock.
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _tt;
          _tt = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
          // Alias over tk_short: identical encoding, distinct repository id.
          _type = _orb().create_alias_tc(id(), "EncodingFormat", _tt);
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
    return "IDL:omg.org/IOP_STD/EncodingFormat:1.0";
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
