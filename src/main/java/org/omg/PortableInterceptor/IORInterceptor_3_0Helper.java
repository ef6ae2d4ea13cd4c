/*
 * Casts, Any-wraps and describes IORInterceptor_3_0 references. As a local type it refuses stream
 * marshaling in both directions with MARSHAL. type() builds the local-interface TypeCode lazily,
 * and insert and get_type reuse it.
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

public final class IORInterceptor_3_0Helper
{
    /**
     * Accepts only objects that implement IORInterceptor_3_0, so an object that is merely an
     * IORInterceptor fails the test and raises BAD_PARAM. A null reference yields null.
     */
    public static IORInterceptor_3_0 narrow(org.omg.CORBA.Object object)
    {
    	if (object == null)
    	{
    	    return null;
    	}
    	if (object instanceof org.omg.PortableInterceptor.IORInterceptor_3_0)
    	{
    	    return (org.omg.PortableInterceptor.IORInterceptor_3_0) object;
    	}
    	throw new BAD_PARAM();
    }

    public Object read_Object(InputStream input)
    {
    	// Thrown before the stream is used, with minor code 4 and COMPLETED_NO, the same as in
    	// write_Object, read and write.
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream output, Object obj)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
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
	    return ORB.init();
    }

    public static IORInterceptor_3_0 read(InputStream input)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream output, IORInterceptor_3_0 interceptor)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, IORInterceptor_3_0 interceptor)
    {
    	// The Any is tagged with the IORInterceptor_3_0 local-interface TypeCode, which type()
    	// creates on first call.
    	any.insert_Object(interceptor, type());
    }

    public static IORInterceptor_3_0 extract(Any any)
    {
    	// Pairs with insert: the extracted object must still implement IORInterceptor_3_0, or
    	// narrow throws BAD_PARAM.
    	return narrow(any.extract_Object());
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass;

    public static TypeCode type()
    {
    	if (_type == null)
    	{
    	    // Synchronizes on the cached TypeCode Class object. _type is tested again inside, so
    	    // only the first thread through the lock assigns it.
    	    synchronized (typeCodeClass == null ? (typeCodeClass = classForName(
    		      "org.omg.CORBA.TypeCode")) : typeCodeClass)
    	    {
    	        if (_type == null) 
    	        {
                    // Needs the default ORB to be a com.mivotro.vbroker.CORBA.ORB; any other ORB
                    // fails this cast.
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).
                        create_local_interface_tc(
                        id(), "IORInterceptor_3_0");
    	        }
    	    }
    	}
	return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/PortableInterceptor/IORInterceptor_3_0:1.0";
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lazy lookup in type() stays free
     * of checked exceptions.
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
