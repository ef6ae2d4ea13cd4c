/*
 * Moves the member-less DuplicateEntry exception across CORBA streams and Any values. write emits
 * just the repository id. read requires that same id, throws MARSHAL for any other, and returns a
 * new DuplicateEntry, so a reason given at construction is not carried. insert stores the
 * exception in an Any through a DuplicateEntryHolder. extract uses such a holder for a
 * com.mivotro.vbroker.CORBA.Any and falls back to reading the Any's input stream.
 */
package com.mivotro.vbroker.Activation;

public final class DuplicateEntryHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  public static DuplicateEntry read(org.omg.CORBA.portable.InputStream in)
  {
    String id = in.read_string();
    if (!id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new DuplicateEntry();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, DuplicateEntry s)
  {
    out.write_string(id());
  }
  public static void insert(org.omg.CORBA.Any any, DuplicateEntry s)
  {
    any.insert_Streamable(new DuplicateEntryHolder(s));
  }
  public static DuplicateEntry extract(org.omg.CORBA.Any any)
  {
    DuplicateEntry s;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
        DuplicateEntryHolder holder = new DuplicateEntryHolder();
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
	// The exception TypeCode is created lazily and only once. The second null check runs under a
	// lock on the TypeCode class object, so two threads arriving together do not both build it.
	Class c = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (c)
      {
        if (_type == null)
        {
          int _memberCount = 0;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

          _type = _orb().create_exception_tc(id(), "DuplicateEntry", _members);
        }
      }
    }

    return _type;
  }
  public static String id()
  {
    return "IDL:mivotro.com/Activation/DuplicateEntry:1.0";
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
