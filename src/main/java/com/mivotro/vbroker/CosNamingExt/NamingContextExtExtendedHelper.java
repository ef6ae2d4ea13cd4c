/*
 * Narrows, binds, marshals and describes references of the NamingContextExtExtended interface.
 * bind, read and extract all route through the private narrow, which keeps a reference that
 * already has the Java type. Any other reference is rewrapped by giving a new
 * _NamingContextExtExtendedStub the original's delegate. Streams use a stub class resolved once by
 * name, and insert, get_type and any holder rely on the single TypeCode that type() creates on
 * first call.
 */
package com.mivotro.vbroker.CosNamingExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class NamingContextExtExtendedHelper
{
    /**
     * Asks the remote object through _is_a whether it supports id() unless it already has the Java
     * type, and raises BAD_PARAM on a false answer.
     */
    public static NamingContextExtExtended narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    /**
     * No _is_a query is made, so any non-null reference becomes a stub of this type.
     */
    public static NamingContextExtExtended unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    private static NamingContextExtExtended narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        // A null reference yields null. The cast below requires obj to be an ObjectImpl; the stub
        // it creates shares obj's delegate rather than copying any state.
        if (obj == null)
            return null;
        if (obj instanceof NamingContextExtExtended)
            return (NamingContextExtExtended)obj;
        if ((is_a == false) && (obj._is_a(id()) == false))
            throw new BAD_PARAM();
        ObjectImpl                                target      = (ObjectImpl)obj;
        _NamingContextExtExtendedStub stub        = null;
        ObjectImpl                                stub_as_impl = null;

        stub = new _NamingContextExtExtendedStub();
        stub_as_impl = (ObjectImpl)stub;
        stub_as_impl._set_delegate(target._get_delegate());
        return stub;
    }

    public static NamingContextExtExtended bind(ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static NamingContextExtExtended bind(ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    public static NamingContextExtExtended bind(ORB orb, String name, String host, BindOptions options)
    {
        // A plain org.omg ORB has no bind and gets BAD_PARAM; the lookup by id() is then narrowed
        // unchecked.
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB == false)
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static NamingContextExtExtended bind(ORB orb, String id, byte[] obj_ref)
    {
        return bind(orb, id, obj_ref, null, null);
    }

    public static NamingContextExtExtended bind(ORB orb, String id, byte[] obj_ref, String host, BindOptions options)
    {
        // The caller-supplied id and object key are passed to the vendor bind unchanged, and the
        // result is narrowed unchecked even if the id differs from id().
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB == false)
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id, obj_ref, host, options), true);
    }

    public Object read_Object(InputStream input)
    {
        return read(input);
    }

    public void write_Object(OutputStream output, Object obj)
    {
        // Only NamingContextExtExtended values are accepted; anything else raises BAD_PARAM.
        if (!(obj instanceof NamingContextExtExtended))
            throw new BAD_PARAM();
        write(output, (NamingContextExtExtended)obj);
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

    public static NamingContextExtExtended read(InputStream input)
    {
        // The stub class is resolved on the first read and cached in
        // namingContextExtExtendedStubClass, so that read_Object can build the reference as that
        // class.
        return narrow(input.read_Object(namingContextExtExtendedStubClass == null ?
            (namingContextExtExtendedStubClass = loadClass("com.mivotro.vbroker.CosNamingExt._NamingContextExtExtendedStub")) :
            namingContextExtExtendedStubClass), true);
    }

    public static void write(OutputStream output, NamingContextExtExtended value)
    {
        // A null reference is written as is, while a non-null value that is not an ObjectImpl
        // raises BAD_PARAM.
        if ((value != null) && (value instanceof ObjectImpl == false))
            throw new BAD_PARAM();
        output.write_Object(value);
    }

    public static void insert(Any any, NamingContextExtExtended value)
    {
        any.insert_Object(value, type());
    }

    public static NamingContextExtExtended extract(Any any)
    {
        return narrow(any.extract_Object());
    }

    private static TypeCode _type = null;
    private static boolean  _initializing = false;

    public static TypeCode type()
    {
        // The outer test avoids locking once the TypeCode exists; the inner test stops a second
        // thread that waited on the lock from replacing it.
        if (_type == null)
        {
          synchronized (typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass)
          {
            if (_type == null)
            {
                _type = _orb().create_interface_tc(id(), "NamingContextExtExtended");
            }
          }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0";
    }

    static Class namingContextExtExtendedStubClass;
    static Class typeCodeClass;

    /**
     * Reports a missing class as NoClassDefFoundError, an unchecked error, so callers such as read
     * need no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
