/*
 * Handles the wire form of the member-less FailedToExecute exception. write puts only the
 * repository id on the stream. read compares the incoming id with id(), throws MARSHAL if they
 * differ, and otherwise returns a new FailedToExecute, so a reason text is lost in transit. insert
 * wraps the exception in a FailedToExecuteHolder for the Any. extract reads through such a holder
 * when the Any is a com.mivotro.vbroker.CORBA.Any and from the Any's input stream otherwise.
 */
package com.mivotro.vbroker.Activation;

public final class FailedToExecuteHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  public static FailedToExecute read(org.omg.CORBA.portable.InputStream in)
  {
    String id = in.read_string();
    if (!id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new FailedToExecute();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, FailedToExecute s)
  {
    out.write_string(id());
  }
  public static void insert(org.omg.CORBA.Any any, FailedToExecute s)
  {
    any.insert_Streamable(new FailedToExecuteHolder(s));
  }
  public static FailedToExecute extract(org.omg.CORBA.Any any)
  {
    FailedToExecute s;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
        FailedToExecuteHolder holder = new FailedToExecuteHolder();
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
	// The zero-member exception TypeCode is built lazily. Re-checking for null while locked on the
	// TypeCode class object makes concurrent first calls create it just once.
	Class c = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (c)
      {
        if (_type == null)
        {
          int _memberCount = 0;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

          _type = _orb().create_exception_tc(id(), "FailedToExecute", _members);
        }
      }
    }

    return _type;
  }
  public static String id()
  {
    return "IDL:mivotro.com/Activation/FailedToExecute:1.0";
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
