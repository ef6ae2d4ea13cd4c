package org.omg.CosTypedEventChannelAdmin;

/**
	Operations often needed for IDL built-in types.
*/

public final class KeyHelper
{
	/** Cache of the TypeCode for this IDL alias. */
	private static org.omg.CORBA.TypeCode _type = null;

	/**
		Obtain the singleton ORB via ORB.init().
	*/
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
		Read an alias from CDR input stream.
	*/
	public static String read(final org.omg.CORBA.portable.InputStream istream)
	{
		String value = istream.read_string();

		return value;
	}


	/**
		Write an alias to CDR stream.
	*/
	public static void write(final org.omg.CORBA.portable.OutputStream ostream, final String value)
	{
		ostream.write_string(value);
	}


	/**
		Insert a string into an Any, typed with this alias.
	*/
	public static void insert(final org.omg.CORBA.Any any, final String value)
	{
		// The alias TypeCode is set before the string goes in, so the Any reports the type Key
		// rather than a plain string.
		any.type(type());
		any.insert_string(value);
	}


	/**
		Extract a string from an Any.
	*/
	public static String extract(final org.omg.CORBA.Any any)
	{
		// No type check is made against the alias; extract_string takes whatever string the Any
		// holds.
		return any.extract_string();
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typeCodeClass = null;

	/**
		Get the TypeCode for this alias.
	*/
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// Double-checked locking on the shared TypeCode Class object; the inner check makes
			// sure only one thread builds the alias TypeCode.
			synchronized ((typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					// Key is an alias of the plain IDL string type, so its TypeCode wraps the
					// primitive string TypeCode.
					org.omg.CORBA.TypeCode aliasType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
					_type = _orb().create_alias_tc(id(), "Key", aliasType);
				}
			}
		}

		return _type;
	}


	/**
		Get the repository id of this alias.
	*/
	public static String id()
	{
		return "IDL:omg.org/CosTypedEventChannelAdmin/Key:1.0";
	}

	/**
		Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	*/
	static Class classForName(final String className)
	{
		try { return Class.forName(className); } catch (ClassNotFoundException cnfEx) { throw new NoClassDefFoundError(cnfEx.getMessage()); }
	}
}
