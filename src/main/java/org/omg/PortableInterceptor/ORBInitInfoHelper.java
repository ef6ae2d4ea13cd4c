/*
 * Narrows, Any-wraps and describes ORBInitInfo references. Because ORBInitInfo is local, both
 * static and instance stream methods throw MARSHAL without touching the stream. type() creates the
 * local-interface TypeCode once, and insert and get_type share it.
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

public final class ORBInitInfoHelper
{
    /**
     * Performs an instanceof check, not a remote narrow. null gives null, an ORBInitInfo is cast,
     * and anything else raises BAD_PARAM.
     */
    public static ORBInitInfo narrow(org.omg.CORBA.Object object)
    {
    	if (object == null)
    	{
    	    return null;
    	}
    	if (object instanceof org.omg.PortableInterceptor.ORBInitInfo)
    	{
    	    return (ORBInitInfo) object;
    	}
    	throw new BAD_PARAM();
    }

    public Object read_Object(InputStream input)
    {
	    // Minor code 4 and COMPLETED_NO. The stream is left untouched here and in write_Object,
	    // read and write.
	    throw new MARSHAL("Local object can't be marshaled!",
			    4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream output, Object obj)
    {
        throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Instance versions of id() and type(), for code that holds a helper instance.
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

    public static ORBInitInfo read(InputStream input)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream output, ORBInitInfo info)
    {
    	throw new MARSHAL("Local object can't be marshaled!",
    	4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, ORBInitInfo info)
    {
    	// type() runs as an argument, so the first insert may create the cached TypeCode.
    	any.insert_Object(info, type());
    }

    public static ORBInitInfo extract(Any any)
    {
    	// The object taken from the Any must implement ORBInitInfo, or narrow throws BAD_PARAM.
    	return narrow(any.extract_Object());
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass;

    public static TypeCode type()
    {
    	if (_type == null)
    	{
    	    // Locks on the TypeCode Class object, fetched once into typeCodeClass. _type is
    	    // checked again inside so a thread that waited does not overwrite it.
    	    synchronized (typeCodeClass == null ? (typeCodeClass = classForName(
    		      "org.omg.CORBA.TypeCode")) : typeCodeClass)
    	    {
    	        if (_type == null) 
    	        {
                    // Fails with ClassCastException unless ORB.init() returns a
                    // com.mivotro.vbroker.CORBA.ORB.
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).
                        create_local_interface_tc(
                        id(), "ORBInitInfo");
    	        }
    	    }
    	}
	return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/PortableInterceptor/ORBInitInfo:1.0";
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which type() can propagate
     * unchecked.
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
