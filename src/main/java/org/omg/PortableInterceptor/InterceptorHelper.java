/*
 * Narrows, Any-wraps and types Interceptor references. Any attempt to read one from or write one
 * to a stream throws MARSHAL because the type is local. type() creates the TypeCode once under a
 * lock; insert and get_type both depend on it.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InterceptorHelper
{
	/**
	 * Accepts null, returned as null, and any object that implements Interceptor. Every other
	 * object raises BAD_PARAM.
	 */
	public static Interceptor narrow(org.omg.CORBA.Object object)
    {
    	if (object == null)
    	{
    	    return null;
    	}
    	if (object instanceof org.omg.PortableInterceptor.Interceptor)
    	{
    	    return (Interceptor) object;
    	}
    	throw new BAD_PARAM();
    }

	public Object read_Object(InputStream input)
    {
    	// Minor code 4 with COMPLETED_NO. The stream is never read, and the other three stream
    	// methods throw the same way.
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

	public void write_Object(OutputStream output, Object obj)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

	/**
	 * Non-static wrappers that return the same repository id and TypeCode as the static methods.
	 */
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
	    return ORB.init();
    }

	public static Interceptor read(InputStream input)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

	public static void write(OutputStream output, Interceptor interceptor)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

	public static void insert(Any any, Interceptor interceptor)
    {
    	// Calling type() here may trigger the one-time TypeCode creation before the object is
    	// stored in the Any.
    	any.insert_Object(interceptor, type());
    }

	public static Interceptor extract(Any any)
    {
    	// Any object in the Any that is not an Interceptor causes narrow to raise BAD_PARAM.
    	return narrow(any.extract_Object());
    }

	private static TypeCode _type;

	private static boolean _initializing;

	static Class typeCodeClass;

	public static TypeCode type()
    {
    	if (_type == null)
    	{
    	    // The monitor is the TypeCode Class object, cached in typeCodeClass after the first
    	    // lookup. The inner null check keeps a waiting thread from replacing a TypeCode
    	    // already built.
    	    synchronized (typeCodeClass == null ? (typeCodeClass = classForName(
    		      "org.omg.CORBA.TypeCode")) : typeCodeClass)
    	    {
    	        if (_type == null) 
    	        {
                    // The cast ties this to a com.mivotro.vbroker.CORBA.ORB from ORB.init().
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).
                        create_local_interface_tc(
                        id(), "Interceptor");
    	        }
    	    }
    	}
	return _type;
    }

	public static String id()
    {
        return "IDL:omg.org/PortableInterceptor/Interceptor:1.0";
    }

	/**
	 * Converts a missing class into the unchecked NoClassDefFoundError.
	 */
	static Class classForName(String className)
    {
        try {
          return Class.forName(className);
        } catch(ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
