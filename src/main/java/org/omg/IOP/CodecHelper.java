package org.omg.IOP;

public final class CodecHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  static Class typeCodeClass;

  /**
   * Narrow the attached object reference to the
   * strongly typed interface.
   */
  public static org.omg.IOP.Codec narrow(org.omg.CORBA.Object obj)
  {
    // Null in gives null out rather than an exception.
    if (obj == null)
      return null;
    if (obj instanceof org.omg.IOP.Codec)
      return (org.omg.IOP.Codec)obj;
    else
      throw new org.omg.CORBA.BAD_PARAM();
  }

  /**
   *  Always fails: a local object can't be read from a stream.
   */
  public Object read_Object(org.omg.CORBA.portable.InputStream input)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   *  Always fails: a local object can't be written to a stream.
   */
  public void write_Object(org.omg.CORBA.portable.OutputStream output, Object obj)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   * Returns the Repository ID.
   */
  public String get_id()
  {
    return id();
  }

  /**
   * Returns the TypeCode for this object.
   */
  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }

  /**
   * Obtains the ORB for this helper.
   */
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Always fails: a local object can't be unmarshaled.
   */
  public static org.omg.IOP.Codec read(org.omg.CORBA.portable.InputStream in)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   * Always fails: a local object can't be marshaled.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.IOP.Codec value)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, org.omg.IOP.Codec value)
  {
    // Stored as a reference tagged with the local-interface TypeCode, never serialized.
    any.insert_Object(value, type());
  }

  /**
   * Extracts value from the Any Object.
   */
  public static org.omg.IOP.Codec extract(org.omg.CORBA.Any any)
  {
    return narrow(any.extract_Object());
  }

  /**
   * Returns the TypeCode for this object's class.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // The lock is the TypeCode class object, loaded on first use; the second null check inside
      // keeps concurrent first calls from building _type twice.
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "Codec");
      }
    }
    return _type;
  }

  /**
   * Return the Repository ID that represents this type.
   */
  public static String id()
  {
    return "IDL:omg.org/IOP_STD/Codec:1.0";
  }

  static Class loadClass(String name)
  {
    try {
      // ClassNotFoundException is rethrown as NoClassDefFoundError, which escapes handlers for
      // Exception.
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
