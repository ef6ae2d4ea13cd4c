/*
 * Converts generic CORBA objects to IORInterceptor references, puts them into Any values, and
 * builds their TypeCode. Because the type is local, every stream read or write throws MARSHAL
 * instead of touching the stream. narrow and extract use the same instanceof test. insert and
 * get_type share the TypeCode that type() creates once and keeps in _type.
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

public final class IORInterceptorHelper
{
    /**
     * This is only a local type check. A null reference comes back as null, and any object
     * implementing IORInterceptor is cast, including an IORInterceptor_3_0. Every other object
     * raises BAD_PARAM; no remote narrowing is tried.
     */
    public static IORInterceptor narrow(org.omg.CORBA.Object object)
    {
        if (object == null)
        {
            return null;
        }
        if (object instanceof org.omg.PortableInterceptor.IORInterceptor)
        {
            return (org.omg.PortableInterceptor.IORInterceptor) object;
        }
        throw new BAD_PARAM();
    }

    public Object read_Object(InputStream input)
    {
        // Fails with minor code 4 and COMPLETED_NO before using the stream. read_Object,
        // write_Object, read and write all behave this way.
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream output, Object obj)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Instance forms of id() and type(), for callers that hold a helper object rather than using
     * the static methods.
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

    public static IORInterceptor read(InputStream input)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream output, IORInterceptor interceptor)
    {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, IORInterceptor interceptor)
    {
        // type() is evaluated as an argument here, so the first insert may be what creates the
        // cached TypeCode.
        any.insert_Object(interceptor, type());
    }

    public static IORInterceptor extract(Any any)
    {
        // Whatever extract_Object returns goes through narrow, so an Any holding another object
        // type ends in BAD_PARAM.
        return narrow(any.extract_Object());
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass;

    public static TypeCode type()
    {
        if (_type == null)
        {
            // Locks on the TypeCode Class object, which is looked up once and then kept in
            // typeCodeClass. The second null check inside the block stops a thread that waited for
            // the lock from building _type again.
            synchronized (typeCodeClass == null ? (typeCodeClass = classForName(
            "org.omg.CORBA.TypeCode")) : typeCodeClass)
            {
                if (_type == null)
                {
                    // The cast requires the ORB from ORB.init() to be a
                    // com.mivotro.vbroker.CORBA.ORB; any other ORB fails here with
                    // ClassCastException.
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).
                        create_local_interface_tc(
                        id(), "IORInterceptor");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/PortableInterceptor/IORInterceptor:1.0";
    }

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError, so type() need not declare
     * ClassNotFoundException.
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
