/*
 * Converts generic CORBA object references to the ExtendedNamingContextFactory type and moves them
 * through streams and Any values. Every path that yields a typed reference (bind, read, extract)
 * ends in the private narrow. That method returns the object as is if it already has the Java
 * type; otherwise it wraps the object's delegate in a fresh stub. The bind overloads need the
 * vendor ORB subclass, and type() lazily builds one interface TypeCode that insert, get_type and
 * the holder share.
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

public final class ExtendedNamingContextFactoryHelper
{
    /**
     * Checked narrowing: a reference that is not already the Java type is asked through _is_a
     * whether it supports id(), and a false answer raises BAD_PARAM.
     */
    public static ExtendedNamingContextFactory narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    /**
     * Passes true, which skips the _is_a query, so any non-null reference is wrapped in a stub
     * without checking its interface.
     */
    public static ExtendedNamingContextFactory unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * Null maps to null. The cast to ObjectImpl assumes obj is a portable ObjectImpl, and the new
     * stub takes over that object's delegate, so both references reach the same remote object.
     */
    private static ExtendedNamingContextFactory narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
            return null;
        if (obj instanceof ExtendedNamingContextFactory)
            return (ExtendedNamingContextFactory)obj;
        if ((is_a == false) && (obj._is_a(id()) == false))
            throw new BAD_PARAM();
        ObjectImpl                                      target      = (ObjectImpl)obj;
        _ExtendedNamingContextFactoryStub stub        = null;
        ObjectImpl                                      stub_as_impl = null;

        stub = new _ExtendedNamingContextFactoryStub();
        stub_as_impl = (ObjectImpl)stub;
        stub_as_impl._set_delegate(target._get_delegate());
        return stub;
    }

    public static ExtendedNamingContextFactory bind(ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static ExtendedNamingContextFactory bind(ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    public static ExtendedNamingContextFactory bind(ORB orb, String name, String host, BindOptions options)
    {
        // Only the vendor ORB offers bind, so a plain org.omg ORB gets BAD_PARAM. The lookup is
        // made by id(), and its result is narrowed without a further _is_a query.
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB == false)
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static ExtendedNamingContextFactory bind(ORB orb, String id, byte[] obj_ref)
    {
        return bind(orb, id, obj_ref, null, null);
    }

    public static ExtendedNamingContextFactory bind(ORB orb, String id, byte[] obj_ref, String host, BindOptions options)
    {
        // Here the repository id comes from the caller rather than id(), yet the result is still
        // narrowed unchecked, so it is wrapped in this type's stub whatever id was used.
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
        // Values of any other type raise BAD_PARAM before the static write is reached.
        if (!(obj instanceof ExtendedNamingContextFactory))
            throw new BAD_PARAM();
        write(output, (ExtendedNamingContextFactory)obj);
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

    public static ExtendedNamingContextFactory read(InputStream input)
    {
        // The stub class is loaded by name on first use and cached in the static field, then
        // handed to read_Object so the stream can build a reference of that class before the
        // unchecked narrow.
        return narrow(input.read_Object(extendedNamingContextFactoryStubClass == null ?
            (extendedNamingContextFactoryStubClass = loadClass("com.mivotro.vbroker.CosNamingExt._ExtendedNamingContextFactoryStub")) :
            extendedNamingContextFactoryStubClass), true);
    }

    public static void write(OutputStream output, ExtendedNamingContextFactory value)
    {
        // Null passes through to write_Object, but a non-null value must be an ObjectImpl or
        // BAD_PARAM is raised.
        if ((value != null) && (value instanceof ObjectImpl == false))
            throw new BAD_PARAM();
        output.write_Object(value);
    }

    public static void insert(Any any, ExtendedNamingContextFactory value)
    {
        any.insert_Object(value, type());
    }

    public static ExtendedNamingContextFactory extract(Any any)
    {
        return narrow(any.extract_Object());
    }

    private static TypeCode _type = null;
    private static boolean  _initializing = false;

    public static TypeCode type()
    {
        // _type is tested again inside the lock so that threads racing on first use create the
        // TypeCode only once; the lock is the TypeCode Class object, itself loaded lazily.
        if (_type == null)
        {
          synchronized (typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass)
          {
            if (_type == null)
            {
                _type = _orb().create_interface_tc(id(), "ExtendedNamingContextFactory");
            }
          }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNaming/ExtendedNamingContextFactory:1.0";
    }

    static Class extendedNamingContextFactoryStubClass;
    static Class typeCodeClass;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so read
     * and type() can call this without declaring an exception.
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
