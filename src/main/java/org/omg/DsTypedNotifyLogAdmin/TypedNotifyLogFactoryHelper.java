/*
 * Converts between generic CORBA object references and TypedNotifyLogFactory. narrow and
 * unchecked_narrow cast or wrap a reference, read and write carry one on a CDR stream, and insert
 * and extract carry one in an Any. Wrapping builds a _TypedNotifyLogFactoryStub that takes over
 * the delegate of the incoming ObjectImpl. type() builds the interface TypeCode on first use, and
 * read caches the stub class in stubClass the first time it runs.
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogFactoryHelper
{
	private static org.omg.CORBA.TypeCode _type;

	private static boolean _initializing;

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory narrow( final org.omg.CORBA.Object _obj)
	{
		return narrow(_obj,false);
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory unchecked_narrow( final org.omg.CORBA.Object _obj)
	{
		return narrow(_obj,true);
	}

	/**
	 * Null maps to null, and a local object that already implements the interface is returned as
	 * is. Otherwise the checked path asks the remote object through _is_a with this repository id,
	 * and a negative answer raises BAD_PARAM.
	 */
	private static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory narrow( final org.omg.CORBA.Object _obj, boolean unchecked)
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory)
		{
			return (org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory)_obj;
		}

		if (!unchecked && !_obj._is_a(id()))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		else
		{
			final org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)_obj;
			final org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub stub = new org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub();
			// The new stub reuses the original delegate, so calls on it go over the same binding
			// as the given reference.
			stub._set_delegate(impl._get_delegate());
            return stub;
        }    
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in)
    {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object obj)
    {
         if(!(obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory))
            throw new org.omg.CORBA.BAD_PARAM();
        write(_out,(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory)obj);
    }

    public java.lang.String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory read( final org.omg.CORBA.portable.InputStream in)
    {
        // The stub class is passed to read_Object as a hint, and the result is narrowed unchecked,
        // so reading a reference makes no _is_a round trip.
        return narrow(in.read_Object(stubClass == null?(stubClass=loadClass("org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub")):stubClass),true);
    }

    public static void write( final org.omg.CORBA.portable.OutputStream _out, final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory _s)
    {
        // A null reference is written as is; any other value must be an ObjectImpl, or BAD_PARAM
        // is raised.
        if(_s!=null && !(_s instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        _out.write_Object(_s);
    }

    public static void insert( final org.omg.CORBA.Any any, final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory _s)
    {
        any.insert_Object(_s,type());
    }

    public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory extract(final org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // _type is checked again under the lock so that two threads that both saw null do not
            // both build the TypeCode. The lock is the TypeCode Class object, which
            // TypedNotifyLogHelper locks as well.
            synchronized(typeCodeClass == null?typeCodeClass=loadClass("org.omg.CORBA.TypeCode"):typeCodeClass)
            {
                if (_type == null)
                {
                    _type = _orb().create_interface_tc(id(),"TypedNotifyLogFactory");
                }
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return _id;
    }

    private final static java.lang.String _id = "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0";

    static Class loadClass(final String className)
    {
        try 
        {
            return java.lang.Class.forName(className);
        }
        catch ( final java.lang.ClassNotFoundException ex )
        {
            // The checked ClassNotFoundException becomes a NoClassDefFoundError, so read and
            // type() need no throws clause.
            throw new java.lang.NoClassDefFoundError( ex.getMessage() );
        }
    }    

    static Class stubClass, typeCodeClass;  
}
