package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;

/**
 * Static marshalling, Any and TypeCode support for NameInvalid. It has no instances.
 */
public final class NameInvalidHelper
{
    private static org.omg.CORBA.TypeCode _type;
    /**
     * Uses the singleton from ORB.init(), so type() works without an application ORB.
     */
    private static ORB _orb()
    {
      return ORB.init();
    }

    private static boolean _initializing = false;

    /**
     * Reads only the repository id, then fails with MARSHAL unless it matches exactly; no member
     * data follows on the wire.
     */
    public static NameInvalid read(org.omg.CORBA.portable.InputStream _is)
    {
      // The exception body starts with its repository id, and this read consumes it.
      String _id = _is.read_string();
      if ( !_id.equals(id()) ) throw new MARSHAL("Mismatched repository id");
      NameInvalid val = new NameInvalid();
      return val;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, NameInvalid val)
    { 
      // Writes only the repository id, so the exception instance passed in is never read.
      _os.write_string(id());
    }

    /**
     * Wraps the instance in a holder so the Any marshals it through write().
     */
    public static void insert(org.omg.CORBA.Any any, NameInvalid val) 
    {
      any.insert_Streamable(new NameInvalidHolder(val));
    }

    public static NameInvalid extract(org.omg.CORBA.Any any)
    {
        NameInvalid result;
        // The vbroker Any can hand back the stored holder directly; any other Any is decoded from
        // its stream.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
          NameInvalidHolder holder = new NameInvalidHolder();
          ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
          result = holder.value;
        }
        else result = read(any.create_input_stream());
        return result;
    }


    public static org.omg.CORBA.TypeCode type() 
    {
	// Double-checked lazy init, locking on the TypeCode class object so all helpers share one
	// lock.
	if (_type == null)
	{
		if(typeCodeClass == null)
			typeCodeClass = classForName("org.omg.CORBA.TypeCode");
		Class localClass = typeCodeClass;
		synchronized (localClass)
		{
			if (_type == null)
			{
				// Empty member list matches the field-less exception and the id-only wire form.
				org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
				_type = _orb().create_exception_tc(id(),
					"NameInvalid", _members);
			}
		}
	}
	return _type;
     }

    /**
     * Stubs compare reply ids against this string, and read() checks it too. Changing it breaks
     * both sides.
     */
    public static String id()
    {
	return "IDL:mivotro.com/ServerManager/Container/NameInvalid:1.0"; 
    }

    /**
     * Turns a missing class into an Error so type() needs no checked exception.
     */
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
    /**
     * Filled in by type() on first use. A repeat lookup from a race yields the same Class object.
     */
    static Class typeCodeClass;
}
