/*
 * Marshals VersionInfo as two consecutive unsigned longs, major first and then minor, and builds
 * the matching struct TypeCode once on first request. read and write must keep the same field
 * order, because nothing on the wire marks which number is which. VersionInfoHolder and the Any
 * routines delegate here, so an Any holding a VersionInfo carries this same layout.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.ORB;

public final class VersionInfoHelper
{
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;
    private static ORB _orb()
    {
      return ORB.init();
    }

    private static boolean _initializing = false;

    public static VersionInfo read(org.omg.CORBA.portable.InputStream _is)
    {
      VersionInfo val = new VersionInfo();
      // The order must match write: major is read first, then minor.
      val.major = _is.read_ulong();
      val.minor = _is.read_ulong();
      return val;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, VersionInfo val)
    { 
      _os.write_ulong(val.major);
      _os.write_ulong(val.minor);
    }

    public static void insert(org.omg.CORBA.Any any, VersionInfo val) 
    {
      any.insert_Streamable(new VersionInfoHolder(val));
    }

    public static VersionInfo extract(org.omg.CORBA.Any any)
    {
        VersionInfo result;
        // The broker's own Any fills the Holder from its stored value directly. A generic Any is
        // decoded from its input stream with read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
          VersionInfoHolder holder = new VersionInfoHolder();
          ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
          result = holder.value;
        }
        else result = read(any.create_input_stream());
        return result;
    }


    public static org.omg.CORBA.TypeCode type() 
    {
	if (_type == null)
	{
		if(typeCodeClass == null)
			typeCodeClass = classForName("org.omg.CORBA.TypeCode");
		Class localClass = typeCodeClass;
		synchronized (localClass)
		{
			if (_type == null)
			{
				// re-entered while building this type: hand back a recursive reference
				if (_initializing)
				{
					return _orb().create_recursive_tc(id());
				}
				// The flag is set before the members are built, so a nested call to type() during
				// construction takes the recursive branch above instead of recursing without end.
				_initializing = true;
				org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
				_members[0] = new org.omg.CORBA.StructMember("major",
					_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
				_members[1] = new org.omg.CORBA.StructMember("minor",
					_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
				// Each member's TypeCode is the primitive unsigned long, which matches the two
				// write_ulong calls in write.
				_type = _orb().create_struct_tc(id(),
				"VersionInfo", _members);
				_initializing = false;
			}
		}
	}
	return _type;
     }

    public static String id()
    {
	return "IDL:mivotro.com/ServerManager/Container/VersionInfo:1.0"; 
    }

    static Class classForName(String s)
    {
      try
      {
        return Class.forName(s);
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
    }
    static Class typeCodeClass;
}
