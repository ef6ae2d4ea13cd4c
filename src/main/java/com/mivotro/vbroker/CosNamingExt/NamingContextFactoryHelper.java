package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : NamingContextFactory
 */

public final class NamingContextFactoryHelper
{
	private static TypeCode _type;

	private static boolean _initializing;

	static Class cachedStubClass;

	static Class cachedTypeCodeClass;

	/**
	 * Narrow CORBA::Object to NamingContextFactory
	 */
	public static NamingContextFactory narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	/**
	 * Unchecked Narrow CORBA::Object to NamingContextFactory
	 */
	public static NamingContextFactory unchecked_narrow(org.omg.CORBA.Object
		obj)
	{
		return narrow(obj, true);
	}

	/**
	 * With is_a false, a remote _is_a check runs first and a mismatch throws BAD_PARAM; with true,
	 * the check is skipped. Null comes back as null, and a local implementation is returned as is.
	 */
	private static NamingContextFactory narrow(org.omg.CORBA.Object
		obj, boolean is_a)
	{
		if (obj == null)
			return null;
		if (obj instanceof NamingContextFactory)
			return (NamingContextFactory) obj;
		if (!is_a && !obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		// A stub that shares the delegate of the original reference, so both objects reach the
		// same target.
		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
		_NamingContextFactoryStub stub = new _NamingContextFactoryStub();
		stub._set_delegate(o._get_delegate());
		return stub;
	}

	/**
	 * Bind to a NamingContextFactory object
	 */
	public static NamingContextFactory bind(org.omg.CORBA.ORB _orb)
	{
		return bind(_orb, null, null, null);
	}

	/**
	 * Bind to a NamingContextFactory object by name
	 */
	public static NamingContextFactory bind(org.omg.CORBA.ORB _orb, String
		_objectName)
	{
		return bind(_orb, _objectName, null, null);
	}

	/**
	 * Bind to a NamingContextFactory object by name and server
	 */
	public static NamingContextFactory bind(org.omg.CORBA.ORB _orb, String
		_objectName, String _serverName,
		com.mivotro.vbroker.CORBA.BindOptions _options)
	{
		// Binding goes through the vendor ORB; any other ORB gets BAD_PARAM.
		if (_orb instanceof com.mivotro.vbroker.CORBA.ORB)
		{
			org.omg.CORBA.Object _ref;
			_ref = ((com.mivotro.vbroker.CORBA.ORB) _orb).bind(id(), _objectName,
				_serverName, _options);
			// Narrowed unchecked, so no extra remote is_a call is made.
			return narrow(_ref, true);
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	/**
	 * Bind to a NamingContextFactory object by POA name and object key
	 */
	public static NamingContextFactory bind(org.omg.CORBA.ORB _orb, String
		_objectName, byte[] _objectKey)
	{
		return bind(_orb, _objectName, _objectKey, null, null);
	}

	/**
	 * Bind to a NamingContextFactory object by POA name, object key and server
	 */
	public static NamingContextFactory bind(org.omg.CORBA.ORB _orb, String
		_objectName, byte[] _objectKey, String _serverName,
		com.mivotro.vbroker.CORBA.BindOptions _options)
	{
		if (_orb instanceof com.mivotro.vbroker.CORBA.ORB)
		{
			org.omg.CORBA.Object _ref;
			_ref = ((com.mivotro.vbroker.CORBA.ORB) _orb).bind(_objectName,
				_objectKey, _serverName, _options);
			return narrow(_ref, true);
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	/**
	 * Read NamingContextFactory from a marshalled stream
	 */
	public static NamingContextFactory read(org.omg.CORBA.portable.InputStream
		istream)
	{
		// The stub class is loaded once and cached; the unsynchronized cache is harmless because
		// every load yields the same Class.
		return narrow(istream.read_Object((cachedStubClass == null
			? cachedStubClass = loadClass(
				"com.mivotro.vbroker.CosNamingExt._NamingContextFactoryStub")
			: cachedStubClass)), true);
	}

	/**
	 * Write NamingContextFactory to a marshalled stream
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream,
		NamingContextFactory value)
	{
		// Only null or stub-based references can be marshalled; a plain servant throws BAD_PARAM.
		if (value == null || value instanceof org.omg.CORBA.portable.ObjectImpl)
		{
			ostream.write_Object((org.omg.CORBA.Object) value);
		}
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	/**
	 * Read a NamingContextFactory from a marshalled stream
	 */
	public Object read_Object(org.omg.CORBA.portable.InputStream
		istream)
	{
		return read(istream);
	}

	/**
	 * Write a NamingContextFactory to a marshalled stream
	 */
	public void write_Object(org.omg.CORBA.portable.OutputStream ostream,
		Object value)
	{
		if (value instanceof NamingContextFactory)
		{
			write(ostream, (NamingContextFactory) value);
		}
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	/**
	 * Return the NamingContextFactory IDL ID
	 */
	public String get_id()
	{
		return id();
	}

	/**
	 * Return the NamingContextFactory TypeCode
	 */
	public TypeCode get_type()
	{
		return type();
	}

	/**
	 * Insert NamingContextFactory into the given any
	 */
	public static void insert(org.omg.CORBA.Any any, NamingContextFactory value)
	{
		any.insert_Object(value, type());
	}

	/**
	 * Extract NamingContextFactory from the given any
	 */
	public static NamingContextFactory extract(org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object());
	}

	/**
	 * Return the NamingContextFactory TypeCode
	 */
	public static TypeCode type()
	{
		// Double-checked lazy init; the TypeCode Class object acts as the lock.
		if (_type == null)
		{
			Class arg0 = cachedTypeCodeClass == null
				? cachedTypeCodeClass = loadClass("org.omg.CORBA.TypeCode")
				: cachedTypeCodeClass;
			synchronized (arg0)
			{
				if (_type == null)
				{
					// Uses the singleton ORB from ORB.init() so the TypeCode does not depend on
					// any particular application ORB.
					_type = _orb().create_interface_tc(id(), "NamingContextFactory");
				}
			}
		}
		return _type;
	}

	/**
	 * Return the NamingContextFactory IDL ID
	 */
	public static String id()
	{
		return "IDL:omg.org/CosNaming/NamingContextFactory:1.0";
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return ORB.init();
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers need no checked exception.
	 */
	static Class loadClass(String className)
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
}
