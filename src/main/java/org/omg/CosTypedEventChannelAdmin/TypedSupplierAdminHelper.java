/*
 * Converts between CORBA object references and the TypedSupplierAdmin interface. narrow, read and
 * extract produce typed references, while write and insert send them out through streams or Any
 * values. A foreign reference is wrapped in a new _TypedSupplierAdminStub that reuses its
 * delegate. The type code and the stub Class are built on first need and kept in static fields;
 * classForName converts a missing class into NoClassDefFoundError.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class TypedSupplierAdminHelper
{
    /**
     * Interface type code shared by every caller; it is set once by type() and is null before
     * that.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static Class typedSupplierAdminStubClass;
    static Class typeCodeClass;

    public static TypedSupplierAdmin narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static TypedSupplierAdmin unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * Null yields null, and a local TypedSupplierAdmin is returned directly. Otherwise, with is_a
     * false, a failed remote _is_a(id()) check throws BAD_PARAM, while with is_a true the check is
     * skipped.
     */
    private static TypedSupplierAdmin narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if(obj == null)
            return null;
        if(obj instanceof TypedSupplierAdmin)
            return (TypedSupplierAdmin)obj;
        if(!is_a && !obj._is_a(id()))
        {
            throw new BAD_PARAM();
        } else
        {
            _TypedSupplierAdminStub stub = new _TypedSupplierAdminStub();
            // The stub reuses the existing delegate rather than opening a new connection; the cast
            // requires obj to be an ObjectImpl.
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object obj)
    {
        if(!(obj instanceof TypedSupplierAdmin))
        {
            throw new BAD_PARAM();
        } else
        {
            write(ostream, (TypedSupplierAdmin)obj);
            return;
        }
    }

    public java.lang.String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static TypedSupplierAdmin read(org.omg.CORBA.portable.InputStream input)
    {
        // The stream builds the proxy from the given stub class, and the narrow skips the remote
        // type check.
        return narrow(input.read_Object(typedSupplierAdminStubClass != null ? typedSupplierAdminStubClass : (typedSupplierAdminStubClass = classForName("org.omg.CosTypedEventChannelAdmin._TypedSupplierAdminStub"))), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, TypedSupplierAdmin value)
    {
        // A null value is written as a null reference; a non-null value that is not an ObjectImpl
        // throws BAD_PARAM.
        if(value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            output.write_Object(value);
            return;
        }
    }

    public static void insert(org.omg.CORBA.Any any, TypedSupplierAdmin value)
    {
        any.insert_Object(value, type());
    }

    public static TypedSupplierAdmin extract(org.omg.CORBA.Any value)
    {
        return narrow(value.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            Class cls = typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"));
            // Double check around a lock on the TypeCode class, so the type code is created once
            // even when several threads reach this point together.
            synchronized(cls)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TypedSupplierAdmin");
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0";
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
