/*
 * Marshals the member-less Busy exception. write sends only its repository id. read checks the
 * incoming id against id(), throws MARSHAL on a mismatch, then builds a fresh Busy, so no reason
 * string travels. insert puts the exception in an Any through a BusyHolder. extract fills a holder
 * when the Any is a com.mivotro.vbroker.CORBA.Any and otherwise reads from the Any's input stream.
 */
package com.mivotro.vbroker.Activation;

public final class BusyHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  public static Busy read(org.omg.CORBA.portable.InputStream in)
  {
    String id = in.read_string();
    if (!id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new Busy();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, Busy s)
  {
    out.write_string(id());
  }
  public static void insert(org.omg.CORBA.Any any, Busy s)
  {
    any.insert_Streamable(new BusyHolder(s));
  }
  public static Busy extract(org.omg.CORBA.Any any)
  {
    Busy s;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
        BusyHolder holder = new BusyHolder();
        ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
        s = holder.value;
    }
    else
    {
        s = read(any.create_input_stream());
    }
    return s;
  }
  static Class typeCodeClass;
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
	// The TypeCode with zero members is built once: the null check is repeated under a lock on the
	// TypeCode class object, so concurrent first callers create only one.
	Class c = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (c)
      {
        if (_type == null)
        {
          int _memberCount = 0;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

          _type = _orb().create_exception_tc(id(), "Busy", _members);
        }
      }
    }

    return _type;
  }
  public static String id()
  {
    return "IDL:mivotro.com/Activation/Busy:1.0";
  }
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
