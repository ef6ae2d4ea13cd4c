/*
 * Marshals the AddressingDisposition IDL alias, which travels as a plain CORBA short. read and
 * write go straight to the stream as a short, insert tags an Any with the alias type code before
 * storing the short, and type builds that alias type code once and then reuses it.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.ORB;

public final class AddressingDispositionHelper
{
	private static ORB _orb()
	{
		return ORB.init();
	}
	
	public static short read(org.omg.CORBA.portable.InputStream input)
	{
		return input.read_short();
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream output, short value)
	{
		output.write_short(value);
	}
	
	public static void insert(org.omg.CORBA.Any any, short value)
	{
		any.type(type());
		any.insert_short(value);
	}
	
	public static short extract(org.omg.CORBA.Any any)
	{
		return any.extract_short();
	}
	
	private static org.omg.CORBA.TypeCode _type;
	
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// Double-checked locking on the TypeCode class object; loadClass fills typeCodeClass
			// on first use and turns a missing class into NoClassDefFoundError.
			synchronized(typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
				    org.omg.CORBA.TypeCode alias = null;
					// The alias wraps the primitive short type code under this helper's repository
					// id, both obtained from the no-argument ORB.init() singleton.
					alias = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
					_type = _orb().create_alias_tc(
						AddressingDispositionHelper.id(), 
						"AddressingDisposition", 
						alias);
				}
			}
		}
		return _type;
	}
	
	public static String id()
	{
		return "IDL:mivotro.com/GIOP/AddressingDisposition:1.0";
	}
	
	private static boolean _initializing = false;

	static Class typeCodeClass;

	static Class loadClass(String clsname)
	{
		try
		{
			return Class.forName(clsname);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
}
