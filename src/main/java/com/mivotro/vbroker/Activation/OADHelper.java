/*
 * Turns generic CORBA object references into OAD references and marshals them. narrow wraps the
 * reference's delegate in a new _OADStub, and unless asked not to, it first makes an _is_a call to
 * confirm that the target supports the OAD repository id. bind asks the vendor ORB to locate an
 * OAD and narrows the result without that check. read, write, insert and extract move OAD
 * references through streams and Any values, and type lazily builds one shared interface TypeCode.
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class OADHelper
{
	private static TypeCode _type;

	public static OAD narrow(org.omg.CORBA.Object object)
	{
		return narrow(object, false);
	}

	public static OAD unchecked_narrow(org.omg.CORBA.Object object)
	{
		return narrow(object, true);
	}

	/**
	 * A null reference gives null, and an object that is already an OAD is returned unchanged.
	 * Otherwise, unless uncheck is set, _is_a must confirm id() or BAD_PARAM is thrown.
	 */
	private static OAD narrow(org.omg.CORBA.Object object, boolean uncheck
)
	{

		if (object == null)
			return null;
		if (object instanceof OAD)
			return (OAD) object;
		if (!uncheck && !object._is_a(id()))
			throw new BAD_PARAM();

		// The new stub takes over the reference's delegate, so the stub and the original reference
		// reach the same target.
		ObjectImpl objectimpl	= (ObjectImpl) object;
		_OADStub stub			= new _OADStub();
		stub._set_delegate(objectimpl._get_delegate());
		return stub;
	}

	public static OAD bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb,null,null,null);
	}

	public static OAD bind(org.omg.CORBA.ORB orb, String s)
	{
		return bind(orb,s,null,null);
	}

	public static OAD bind(org.omg.CORBA.ORB orb,
												String s,
												String s1,
												BindOptions bindoptions
	)
	{
		// Only the vendor ORB subclass offers bind, so any other ORB is rejected with BAD_PARAM.
		// The lookup is made by id(), and its result is narrowed without the _is_a check.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(),s,s1,bindoptions),true);
	}

	public static OAD bind(org.omg.CORBA.ORB orb, String s, byte abyte0[])
	{
		return bind(orb,s,abyte0,null,null);
	}

	public static OAD bind(org.omg.CORBA.ORB orb,
												String s,
												byte abyte0[],
												String s1,
												BindOptions bindoptions
	)
	{
		// Like the bind above, except that the target is located by s and the abyte0 bytes rather
		// than by the OAD repository id. The result is still narrowed unchecked.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(s,abyte0,s1,bindoptions),true);
	}

	public Object read_Object(InputStream input)
	{
		return (Object) read(input);
	}

	public void write_Object(OutputStream output, Object obj)
	{
		if (!(obj instanceof OAD))
			throw new BAD_PARAM();
		else
			write(output,(OAD) obj);
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	private static ORB _orb()
	{
		return (ORB) ORB.init();
	}

	public static OAD read(InputStream input)
	{
		// The stream is given _OADStub as the class to build, and the result is narrowed
		// unchecked.
		return narrow(input.read_Object(_OADStub.class),true);
	}

	public static void write(OutputStream output, OAD adapter)
	{
		// A null reference is written as it is, while a non-null one must be an ObjectImpl or
		// BAD_PARAM is thrown.
		if (adapter != null && !(adapter instanceof ObjectImpl))
			throw new BAD_PARAM();
		else
			output.write_Object(adapter);
	}

	public static void insert(Any any, OAD adapter)
	{
		any.insert_Object(adapter,type());
	}

	public static OAD extract(Any any)
	{
		// This uses the checked narrow, so a reference whose target does not support the OAD id
		// raises BAD_PARAM.
		return narrow(any.extract_Object());
	}

	public static TypeCode type()
	{
		// Double-checked lazy creation: the first caller builds the interface TypeCode while
		// holding a lock on TypeCode.class, and later callers get the cached instance.
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(),"OAD");
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:visigenic.com/Activation/OAD:1.0";
	}
}
