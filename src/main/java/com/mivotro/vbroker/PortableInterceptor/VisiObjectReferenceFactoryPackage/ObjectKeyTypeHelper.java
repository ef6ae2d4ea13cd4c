/*
 * Maps an IDL alias of short onto CORBA streams and Any values: read and write pass the short
 * straight through. insert first stamps the Any with the alias TypeCode, which type() builds
 * lazily.
 */
package com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryPackage;

import org.omg.CORBA.TypeCode;

public final class ObjectKeyTypeHelper
{

	// Private static methods
	private static org.omg.CORBA.ORB _orb ()
	{
		return org.omg.CORBA.ORB.init ();
	}

	public static short read (org.omg.CORBA.portable.InputStream in)
	{
		return in.read_short ();
	}

	public static void write (org.omg.CORBA.portable.OutputStream out, final short value)
	{
		out.write_short (value);
	}

	public static void insert (org.omg.CORBA.Any any, final short value)
	{
		any.type (type ());
		any.insert_short (value);
	}

	public static short extract (org.omg.CORBA.Any any)
	{
		return any.extract_short ();
	}

	// TypeCode method
	public static org.omg.CORBA.TypeCode type ()
	{
		// Uses double-checked creation under the TypeCode class lock, so concurrent callers build
		// the alias once. The alias wraps the primitive short TypeCode under this helper's
		// repository id.
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					org.omg.CORBA.TypeCode code = _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short);
					_type = _orb ().create_alias_tc (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryPackage.ObjectKeyTypeHelper.id (), "ObjectKeyType", code);
				}
			}
		}
		return _type;
	}

	// Repository id
	public static String id ()
	{
		return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/ObjectKeyType:1.0";
	}

	private static TypeCode _type;
	private static boolean _initializing;
}
