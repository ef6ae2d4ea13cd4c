/*
 * Helper for the IRAdmin interface: narrows plain object references to IRAdmin and binds through
 * the broker's own ORB. It marshals IRAdmin to and from CDR streams and Anys, and supplies the
 * repository id and a lazily built interface TypeCode. Narrowing returns a local IRAdmin as is;
 * otherwise it wraps the reference's delegate in a new _IRAdminStub.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.ORB;

public final class IRAdminHelper
{
	/**
	 * Narrow CORBA::Object to IRAdmin
	 */
	public static com.mivotro.vbroker.ir.IRAdmin narrow(org.omg.CORBA.Object obj)
	{
        return narrow(obj, false);
	}

	public static com.mivotro.vbroker.ir.IRAdmin unchecked_narrow(org.omg.CORBA.Object obj)
	{
        return narrow(obj, true);
	}

    /**
     * null gives null, and an object already implementing IRAdmin is returned unchanged. When
     * isChecked is false, the remote _is_a test runs first and a mismatch raises BAD_PARAM.
     * narrow(Object) passes false; unchecked_narrow, bind and read pass true and skip the test.
     */
    private static IRAdmin narrow(org.omg.CORBA.Object obj, boolean isChecked)
    {
        if (obj == null)
        {
			return null;
        }
        else if (obj instanceof com.mivotro.vbroker.ir.IRAdmin)
            return (com.mivotro.vbroker.ir.IRAdmin)obj;

		if (!isChecked && !obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();

		// The object must be an ObjectImpl here; the stub shares its delegate, so both refer to
		// the same remote object.
		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl)obj;
		_IRAdminStub stub = new _IRAdminStub();
		stub._set_delegate(o._get_delegate());

        return stub;
    }

    public static com.mivotro.vbroker.ir.IRAdmin bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static com.mivotro.vbroker.ir.IRAdmin bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    public static com.mivotro.vbroker.ir.IRAdmin bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions opts)
    {
        // Binding needs the broker's own ORB subclass, and a plain ORB is refused with BAD_PARAM;
        // this form looks up by repository id with optional name, host and options.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(),  name, host, opts);
        return narrow(obj, true);
    }

    public static com.mivotro.vbroker.ir.IRAdmin bind(org.omg.CORBA.ORB orb, String name, byte[] key)
    {
        return bind(orb,  name, key, null, null);
    }

    public static com.mivotro.vbroker.ir.IRAdmin bind(org.omg.CORBA.ORB orb,  String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions opts)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        // This form binds by name and object key instead of by repository id.
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name,  key, host, opts);
        return narrow(obj, true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in)
	{
		return read(in);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream out, Object obj)
	{
		if (!(obj instanceof com.mivotro.vbroker.ir.IRAdmin))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}

		write(out, (com.mivotro.vbroker.ir.IRAdmin)obj);
	}

    public String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    private static ORB _orb()
    {
        // ORB.init() with no arguments returns the singleton ORB, which is enough to create
        // TypeCodes.
        return ORB.init();
    }

	/**
	 * read IRAdmin from an CDR stream
	 */
	public static com.mivotro.vbroker.ir.IRAdmin read(org.omg.CORBA.portable.InputStream in)
	{
		// The stub class is loaded once and passed to read_Object, so the stream can build an
		// _IRAdminStub directly.
		return narrow(
			(org.omg.CORBA.Object)in.read_Object(
				stubClass == null ?
                (stubClass = loadClass("com.mivotro.vbroker.ir._IRAdminStub")) :
                stubClass
                ),
            true);
	}

	/**
	 * write a IRAdmin to a CDR stream
	 */
	public static void write(
		org.omg.CORBA.portable.OutputStream out,
		com.mivotro.vbroker.ir.IRAdmin value)
	{
		// null passes through as a nil reference; any other value must be an ObjectImpl.
		if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}

		out.write_Object(value);
	}

	/**
	 * insert a IRAdmin to an Any
	 */
	public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ir.IRAdmin value)
	{
		any.insert_Object(value, type());
	}

	/**
	 * extact a IRAdmin from an Any
	 */
	public static com.mivotro.vbroker.ir.IRAdmin extract(org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing;
	static Class stubClass;
	static Class typeCodeClass;

	/**
	 * return the CORBA TypeCode for IRAdmin
	 */
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			Class cls = typeCodeClass == null
				? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
				: typeCodeClass;

			// The TypeCode class object serves as the lock, and the second test stops two threads
			// from creating the interface TypeCode twice.
			synchronized (cls)
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(), "IRAdmin");
				}
			}
		}

		return _type;
	}

	/**
	 * return the Repository ID for IRAdmin
	 */
	public static String id()
	{
		return "IDL:mivotro.com/ir/IRAdmin:1.0";
	}

	static Class loadClass(String clsName)
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class becomes NoClassDefFoundError, an Error, so callers need no checked
			// handler.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
