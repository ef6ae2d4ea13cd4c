/*
 * Marshals and converts TypedNotifyLog references the same way the factory helper does for
 * factories. narrow and unchecked_narrow turn a generic reference into a TypedNotifyLog, read and
 * write carry one on a CDR stream, insert and extract carry one in an Any, and type() supplies the
 * interface TypeCode, created lazily from id().
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogHelper
{
	private static org.omg.CORBA.TypeCode _type;

	private static boolean _initializing;

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog narrow( final org.omg.CORBA.Object _obj)
	{
		return narrow(_obj,false);
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog unchecked_narrow( final org.omg.CORBA.Object _obj)
	{
		return narrow(_obj,true);
	}

	/**
	 * Checked narrowing costs a remote _is_a call only when the object is neither null nor already
	 * a TypedNotifyLog. Unchecked narrowing skips that call and wraps the ObjectImpl in a
	 * _TypedNotifyLogStub.
	 */
	private static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog narrow( final org.omg.CORBA.Object _obj, boolean unchecked)
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog)
		{
			return (org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog)_obj;
		}

		if (!unchecked && !_obj._is_a(id()))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		else
		{
			final org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)_obj;
			final org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub stub = new org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub();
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
         // Other types are rejected with BAD_PARAM before the cast, so callers see a CORBA
         // exception rather than a ClassCastException.
         if(!(obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog))
            throw new org.omg.CORBA.BAD_PARAM();
        write(_out,(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog)obj);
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
        // The argument-free ORB.init() returns the singleton ORB, used here only as a TypeCode
        // factory.
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog read( final org.omg.CORBA.portable.InputStream in)
    {
        // stubClass is looked up once and then reused; narrowing is unchecked, so no _is_a call
        // follows the read.
        return narrow(in.read_Object(stubClass == null?(stubClass=loadClass("org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub")):stubClass),true);
    }

    public static void write( final org.omg.CORBA.portable.OutputStream _out, final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _s)
    {
        if(_s!=null && !(_s instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        _out.write_Object(_s);
    }

    public static void insert( final org.omg.CORBA.Any any, final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _s)
    {
        any.insert_Object(_s,type());
    }

    public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog extract(final org.omg.CORBA.Any any)
    {
        // extract narrows with checking, so an Any holding a reference of another type raises
        // BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized(typeCodeClass == null?typeCodeClass=loadClass("org.omg.CORBA.TypeCode"):typeCodeClass)
            {
                if (_type == null)
                {
                    // Later calls find _type already set and return it without taking the lock.
                    _type = _orb().create_interface_tc(id(),"TypedNotifyLog");
                }
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return _id;
    }

    private final static java.lang.String _id = "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLog:1.0";

    static Class loadClass(final String className)
    {
        try 
        {
            return java.lang.Class.forName(className);
        }
        catch ( final java.lang.ClassNotFoundException ex )
        {
            throw new java.lang.NoClassDefFoundError( ex.getMessage() );
        }
    }    

    static Class stubClass, typeCodeClass;  
}
