/*
 * Turns generic CORBA object references into NamingContextExt references and moves them through
 * CDR streams and Any values, using the repository id from id() for type checks. Every narrowing
 * path ends in the private narrow: it returns the object itself if it already has the interface,
 * otherwise it optionally asks the remote side via _is_a and wraps the reference's delegate in a
 * fresh stub. read narrows without the _is_a check, while narrow and extract use the checked form.
 * The TypeCode is built once on first use, under a lock on the TypeCode class, and then reused.
 */
package org.omg.CosNaming;

public final class NamingContextExtHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;
  
  public static NamingContextExt narrow(org.omg.CORBA.Object object)
  {
    return narrow(object, false);
  }
  
  public static NamingContextExt unchecked_narrow(org.omg.CORBA.Object object)
  {
    return narrow(object, true);
  }
  
  /**
   * Null in gives null out, and an object that already implements NamingContextExt is returned as
   * is. Otherwise the checked form makes a remote _is_a call against id() and throws BAD_PARAM on
   * a mismatch. The object must be an ObjectImpl, or the cast below throws ClassCastException.
   */
  private static NamingContextExt narrow(org.omg.CORBA.Object object, boolean unchecked)
  {
    if (object == null) {
      return null;
    }
    if ((object instanceof NamingContextExt)) {
      return (NamingContextExt)object;
    }
    if ((!unchecked) && (!object._is_a(id()))) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    org.omg.CORBA.portable.ObjectImpl objectImpl = (org.omg.CORBA.portable.ObjectImpl)object;
    _NamingContextExtStub stub = new _NamingContextExtStub();
    // The new stub shares the original reference's delegate, so its calls reach the same target
    // without another lookup.
    stub._set_delegate(objectImpl._get_delegate());
    return stub;
  }
  
  public Object read_Object(org.omg.CORBA.portable.InputStream input)
  {
    return read(input);
  }
  
  public void write_Object(org.omg.CORBA.portable.OutputStream output, Object value)
  {
    // Values that are not NamingContextExt are refused with BAD_PARAM before anything is written
    // to the stream.
    if (!(value instanceof NamingContextExt)) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(output, (NamingContextExt)value);
  }
  
  public String get_id()
  {
    return id();
  }
  
  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }
  
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static NamingContextExt read(org.omg.CORBA.portable.InputStream input)
  {
    // The stub class is loaded on first use and cached in stubClass, then passed to read_Object so
    // the ORB can build a stub of that class. The result is narrowed without a remote _is_a call.
    return narrow(input.read_Object(stubClass == null ? (stubClass = classForName("org.omg.CosNaming._NamingContextExtStub")) : stubClass), true);
  }
  
  public static void write(org.omg.CORBA.portable.OutputStream output, NamingContextExt context)
  {
    // Null passes and is written as a null reference, but a non-null value must be an ObjectImpl,
    // or BAD_PARAM is thrown.
    if ((context != null) && (!(context instanceof org.omg.CORBA.portable.ObjectImpl))) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    output.write_Object(context);
  }
  
  public static void insert(org.omg.CORBA.Any any, NamingContextExt context)
  {
    any.insert_Object(context, type());
  }
  
  public static NamingContextExt extract(org.omg.CORBA.Any any)
  {
    return narrow(any.extract_Object());
  }
  
  public static org.omg.CORBA.TypeCode type()
  {
    // The outer test skips locking once the TypeCode exists. The inner test stops two racing
    // threads from each creating one.
    if (_type == null)
    {
      Class lockClass = typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode") : typeCodeClass;
      synchronized (lockClass)
      {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "NamingContextExt");
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/CosNaming/NamingContextExt:1.0";
  }
  
  /**
   * ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need no
   * checked-exception handling.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static Class stubClass = null;
  static Class typeCodeClass = null;
}
