/*
 * Converts between CORBA object references and the TypedProxyPullSupplier interface. narrow turns
 * a generic reference into a typed one, read and write move references through portable streams,
 * and insert and extract move them through Any values. Narrowing returns a local instance as it
 * is, or else wraps the reference's delegate in a new _TypedProxyPullSupplierStub. The type code
 * and the stub Class are computed on first use and cached in static fields that all callers share.
 * read and type both rely on classForName, which turns a missing class into an Error.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class TypedProxyPullSupplierHelper
{
    /**
     * Interface type code: null until the first call to type(), which builds it once and reuses it
     * afterwards.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static Class typedProxyPullSupplierStubClass;
    static Class typeCodeClass;

    public static TypedProxyPullSupplier narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static TypedProxyPullSupplier unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * When is_a is true the remote _is_a query is skipped; when it is false, a reference that does
     * not report this repository ID fails with BAD_PARAM. A null reference narrows to null on both
     * paths.
     */
    private static TypedProxyPullSupplier narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if(obj == null)
            return null;
        if(obj instanceof TypedProxyPullSupplier)
            return (TypedProxyPullSupplier)obj;
        if(!is_a && !obj._is_a(id()))
        {
            throw new BAD_PARAM();
        } else
        {
            _TypedProxyPullSupplierStub stub = new _TypedProxyPullSupplierStub();
            // The new stub shares the original reference's delegate, so both reach the same remote
            // object; obj must be an ObjectImpl, or the cast throws ClassCastException.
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
        if(!(obj instanceof TypedProxyPullSupplier))
        {
            throw new BAD_PARAM();
        } else
        {
            write(ostream, (TypedProxyPullSupplier)obj);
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

    public static TypedProxyPullSupplier read(org.omg.CORBA.portable.InputStream input)
    {
        // Passes the stub class so the stream can build the matching proxy, then narrows with is_a
        // true, so no remote _is_a call is made.
        return narrow(input.read_Object(typedProxyPullSupplierStubClass != null ? typedProxyPullSupplierStubClass : (typedProxyPullSupplierStubClass = classForName("org.omg.CosTypedEventChannelAdmin._TypedProxyPullSupplierStub"))), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, TypedProxyPullSupplier value)
    {
        // A null value passes this check and is written as a null reference; only a non-null value
        // that is not an ObjectImpl is refused.
        if(value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            output.write_Object(value);
            return;
        }
    }

    public static void insert(org.omg.CORBA.Any any, TypedProxyPullSupplier value)
    {
        any.insert_Object(value, type());
    }

    public static TypedProxyPullSupplier extract(org.omg.CORBA.Any value)
    {
        return narrow(value.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            Class cls = typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"));
            // The second null check inside the lock on the TypeCode class makes sure that only one
            // thread creates the type code when several see null at the same time.
            synchronized(cls)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TypedProxyPullSupplier");
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPullSupplier:1.0";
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
