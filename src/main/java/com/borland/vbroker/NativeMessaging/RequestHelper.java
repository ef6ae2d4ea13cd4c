/*
 * Helpers for an alias of a plain object reference. read, write, insert and extract map directly
 * to the stream and Any object-reference calls. type lazily builds and caches an alias TypeCode
 * over the primitive object-reference type, under the alias's own repository id.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static org.omg.CORBA.Object read(final InputStream _in)
    {
        // No narrowing is done, so callers receive an untyped object reference.
        return _in.read_Object();
    }

    public static void write(final OutputStream _out, final org.omg.CORBA.Object _s)
    {
        _out.write_Object(_s);
    }

    public static void insert(final Any any, final org.omg.CORBA.Object _s)
    {
        // The alias TypeCode is set on the Any before the reference is stored.
        any.type(type());
        any.insert_Object(_s);
    }

    public static org.omg.CORBA.Object extract(final Any any)
    {
        return any.extract_Object();
    }

    private static TypeCode _type;
    public static TypeCode type()
    {
        if (_type == null)
        {
            // The same double-checked lazy initialization as in the other helpers, locking on the
            // TypeCode Class object.
            synchronized(typecode_class == null ? (typecode_class = class_for_name("org.omg.CORBA.TypeCode")) : typecode_class)
            {
                if (_type == null)
                {
                    TypeCode _oe_et = _orb().get_primitive_tc(TCKind.tk_objref);
                    _type = _orb().create_alias_tc(id(), "Request", _oe_et);
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/Request:1.0";
    }

    static Class typecode_class;

    private static boolean _initializing;

    static Class class_for_name(final String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
