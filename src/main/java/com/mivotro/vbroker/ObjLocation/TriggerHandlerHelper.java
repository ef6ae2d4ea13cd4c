/*
 * Turns generic object references into TriggerHandler references and marshals them. narrow returns
 * an object that already implements TriggerHandler as it is; otherwise it wraps the object's
 * delegate in a new _TriggerHandlerStub. The checked form first asks the object through _is_a, and
 * the unchecked form skips that call. bind and read get references from the broker ORB or a stream
 * and narrow them unchecked, while extract uses the checked form. The interface TypeCode is built
 * once and cached.
 */
package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class TriggerHandlerHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static TriggerHandler narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}

	public static TriggerHandler unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}

	/**
	 * When is_a is true the _is_a round trip is skipped; when it is false a reference that denies
	 * this id raises BAD_PARAM.
	 */
	private static TriggerHandler narrow(org.omg.CORBA.Object obj, boolean is_a)
	{
		if (obj == null)
			return null;
		if (obj instanceof TriggerHandler)
			return (TriggerHandler)obj;
		if (!is_a && !obj._is_a(id()))
			throw new BAD_PARAM();
		// The stub shares obj's delegate, so both refer to the same remote object. The cast needs
		// obj to be an ObjectImpl.
		_TriggerHandlerStub stub = new _TriggerHandlerStub();
		stub._set_delegate(((ObjectImpl)obj)._get_delegate());
		return (TriggerHandler)stub;
	}

	public static TriggerHandler bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb, ((String) (null)), ((String) (null)), ((BindOptions) (null)));
	}

	public static TriggerHandler bind(org.omg.CORBA.ORB orb, String name)
	{
		return bind(orb, name, ((String) (null)), ((BindOptions) (null)));
	}

	public static TriggerHandler bind(org.omg.CORBA.ORB orb, String name, String host, BindOptions options)
	{
		// Only the broker's own ORB subclass offers bind, and any other ORB gets BAD_PARAM. This
		// overload binds by the interface id.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
	}

	public static TriggerHandler bind(org.omg.CORBA.ORB orb, String name, byte objectKey[])
	{
		return bind(orb, name, objectKey, ((String) (null)), ((BindOptions) (null)));
	}

	public static TriggerHandler bind(org.omg.CORBA.ORB orb, String name, byte objectKey[], String host, BindOptions options)
	{
		// This overload binds by name and object key, and the result is again narrowed without the
		// _is_a call.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, objectKey, host, options), true);
	}

	public Object read_Object(InputStream _in)
	{
		return read(_in);
	}

	public void write_Object(OutputStream _out, Object _value)
	{
		// Null fails the instanceof test, so this instance form rejects null with BAD_PARAM even
		// though the static write accepts it.
		if (!(_value instanceof TriggerHandler))
		{
			throw new BAD_PARAM();
		}
		else
		{
			write(_out, (TriggerHandler)_value);
			return;
		}
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	public static TriggerHandler read(InputStream istream)
	{
		// The stub class is resolved by name once and cached. read_Object receives it so the
		// stream can produce a stub of that class, which is then narrowed unchecked.
		return narrow(istream.read_Object(triggerHandlerStubClass != null ? triggerHandlerStubClass : (triggerHandlerStubClass = classForName("com.mivotro.vbroker.ObjLocation._TriggerHandlerStub"))), true);
	}

	public static void write(OutputStream ostream, TriggerHandler value)
	{
		// Null is passed through to write_Object; a non-null value must be an ObjectImpl,
		// otherwise BAD_PARAM.
		if (value != null && !(value instanceof ObjectImpl))
			throw new BAD_PARAM();
		else
			ostream.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any any, TriggerHandler s)
	{
		// The reference is stored together with the interface type code from type().
		any.insert_Object(s, type());
	}

	public static TriggerHandler extract(org.omg.CORBA.Any any)
	{
		// Uses the checked narrow, so a reference of another interface raises BAD_PARAM after the
		// _is_a call.
		return narrow(any.extract_Object());
	}

	private static TypeCode _type;

	public static TypeCode type()
	{
		if (_type == null)
		{
			Class theClass;
			if (typeCodeClass == null)
				theClass = (typeCodeClass = classForName("org.omg.CORBA.TypeCode"));
			else
				theClass = typeCodeClass;
			synchronized (theClass)
			{
				// Under the TypeCode class lock the interface code is created once; it carries
				// only the id and the name.
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "TriggerHandler");
			}
		}
		return _type;
	}

	private static boolean initializing;

	public static String id()
	{
		return "IDL:visigenic.com/ObjLocation/TriggerHandler:1.0";
	}

	/**
	 * Cached stub Class object, filled on the first read.
	 */
	static Class triggerHandlerStubClass;
	static Class typeCodeClass;

	static Class classForName(String type)
	{
		try
		{
			return Class.forName(type);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
