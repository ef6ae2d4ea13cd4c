/*
 * Turns generic object references into RequestProxy references and moves them through streams and
 * Any values. narrow and unchecked_narrow share narrow_imp, which wraps the reference's delegate
 * in a new _RequestProxyStub. The bind overloads ask the vendor ORB to locate an object and then
 * narrow the result without a remote type check. type() lazily builds the interface TypeCode that
 * insert attaches to the Any.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class RequestProxyHelper{

    private static TypeCode _type;

	public static RequestProxy narrow(org.omg.CORBA.Object obj) {
		return narrow_imp(obj, false);
	}
	
	public static RequestProxy unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow_imp(obj, true);
	}
	
    /**
     * A null reference comes back as null, and an object that already implements RequestProxy is
     * returned unchanged. In the checked case _is_a asks the object whether it supports this id,
     * and BAD_PARAM is raised if it does not. The new stub shares the original delegate, so both
     * references reach the same object.
     */
    private static RequestProxy narrow_imp(org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null) return null;
        if (obj instanceof RequestProxy) return (RequestProxy)obj;
        if(!unchecked && !obj._is_a(id()))
            throw new BAD_PARAM();

        ObjectImpl	objImplObj = (ObjectImpl) obj;
        RequestProxy obj2 = new _RequestProxyStub();
        ((_RequestProxyStub) obj2)._set_delegate(objImplObj._get_delegate());
        return obj2;
    }
    
    public static RequestProxy bind(ORB arg0) {
		return bind(arg0, null, null, null);
	}
	
	public static RequestProxy bind(ORB arg0, String arg1) {
		return bind(arg0, arg1, null, null);
	}

	/**
	 * bind exists only on the vendor ORB, so a plain ORB is rejected with BAD_PARAM before any
	 * lookup is made.
	 */
	public static RequestProxy bind(ORB arg0, java.lang.String arg1, java.lang.String arg2, BindOptions arg3){
		if(!(arg0 instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        
        // The lookup is made by this interface's own id, so the result is narrowed unchecked to
        // avoid an extra _is_a round trip.
        return narrow_imp(((com.mivotro.vbroker.CORBA.ORB)arg0).bind(id(),arg1,arg2,arg3), true);
	}
	
	public static RequestProxy bind(ORB arg0, java.lang.String arg1, byte[] arg2) {
		return bind(arg0, arg1, arg2, null, null);
	}
	
	public static RequestProxy bind(ORB arg0, java.lang.String arg1, byte[] arg2, java.lang.String arg3, BindOptions arg4){
		if(!(arg0 instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();

		// This overload passes its string and byte array to the vendor ORB's bind without this
		// interface's id. The result is still narrowed unchecked, so the type is not checked here.
		return narrow_imp(((com.mivotro.vbroker.CORBA.ORB)arg0).bind(arg1,arg2,arg3,arg4),true);
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream is) {
        return read(is);
    }
    
    public void write_Object(org.omg.CORBA.portable.OutputStream os, Object v) {
        if(!(v instanceof RequestProxy))
            throw new BAD_PARAM();
        write(os, (RequestProxy)v);
    }
    
    public String get_id() {
        return id();
    }
    
    public TypeCode get_type() {
        return type();
    }
    
    private static ORB _orb() 
    {
        return ORB.init();
    }

    public static RequestProxy read(org.omg.CORBA.portable.InputStream istream) {
        // The stub class is passed to read_Object so the stream can build a reference of that
        // type. It is looked up once and cached in requestProxyStubClass. narrow_imp then returns
        // it unchanged, or wraps its delegate.
        return(RequestProxy)narrow_imp(istream.read_Object(requestProxyStubClass == null ? (requestProxyStubClass = classForName("com.borland.vbroker.NativeMessaging._RequestProxyStub")) : requestProxyStubClass), true);
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, RequestProxy v) {
        // A null reference may be written and goes out as a nil object reference. A non-null
        // reference must be an ObjectImpl, or BAD_PARAM is raised before anything is written.
        if(v != null && !(v instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new BAD_PARAM();
        ostream.write_Object(v);
    }

    public static void insert(Any any, RequestProxy val)
    {
        any.insert_Object(val, type());
    }

    public static RequestProxy extract(Any any)
    {
        // Extraction uses the checked narrow, so an object that does not support this interface's
        // id raises BAD_PARAM.
        return narrow (any.extract_Object());
    }

    private static boolean _initializing = false;
    public static TypeCode type() 
    {
        if (_type == null)
        {
            // Same double-checked lock on the TypeCode Class object as the other helpers. _type is
            // therefore assigned once, even if several threads call type() first at the same time.
            synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
            {
                if (_type == null) {
                    _type = _orb().create_interface_tc(RequestProxyHelper.id(), "RequestProxy");
                }
            }
        }
        return _type;
    }

    public static String id() 
    {
        return "IDL:borland.com/NativeMessaging/RequestProxy:1.0";
    }

    static java.lang.Class typeCodeClass = null;
    static java.lang.Class requestProxyStubClass = null;
    static java.lang.Class classForName(String s) 
    {
        try 
        {
            return java.lang.Class.forName(s);
        }
        catch (ClassNotFoundException _e) 
        {
            throw new NoClassDefFoundError(_e.getMessage());
        }
    }
}
