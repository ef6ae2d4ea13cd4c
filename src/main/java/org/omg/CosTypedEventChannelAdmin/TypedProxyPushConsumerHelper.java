/*
 * Converts between CORBA object references and the TypedProxyPushConsumer interface, for streams,
 * Any values and plain narrowing. A reference that is already a local TypedProxyPushConsumer is
 * returned as it is; any other reference gets a fresh _TypedProxyPushConsumerStub that shares its
 * delegate. The interface type code and the stub Class are created lazily and cached in static
 * fields. Both classes are loaded by name through classForName, so a missing class surfaces as
 * NoClassDefFoundError.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class TypedProxyPushConsumerHelper
{
    /**
     * Cached interface type code: it stays null until type() first runs and then never changes.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    static Class typedProxyPushConsumerStubClass;
    static Class typeCodeClass;

    public static TypedProxyPushConsumer narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static TypedProxyPushConsumer unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * A null reference always narrows to null. With is_a false, the remote object is asked whether
     * it supports id(), and a negative answer throws BAD_PARAM; with is_a true, that round trip is
     * skipped.
     */
    private static TypedProxyPushConsumer narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if(obj == null)
            return null;
        if(obj instanceof TypedProxyPushConsumer)
            return (TypedProxyPushConsumer)obj;
        if(!is_a && !obj._is_a(id()))
        {
            throw new BAD_PARAM();
        } else
        {
            _TypedProxyPushConsumerStub stub = new _TypedProxyPushConsumerStub();
            // Copying the delegate makes the stub talk to the same remote object; a reference that
            // is not an ObjectImpl makes this cast throw ClassCastException.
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
        // Unlike the static write, this rejects null too, because instanceof is false for null.
        if(!(obj instanceof TypedProxyPushConsumer))
        {
            throw new BAD_PARAM();
        } else
        {
            write(ostream, (TypedProxyPushConsumer)obj);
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

    public static TypedProxyPushConsumer read(org.omg.CORBA.portable.InputStream input)
    {
        // The stream is given the stub class so it can build the proxy itself, and the result is
        // narrowed without a remote _is_a call.
        return narrow(input.read_Object(typedProxyPushConsumerStubClass != null ? typedProxyPushConsumerStubClass : (typedProxyPushConsumerStubClass = classForName("org.omg.CosTypedEventChannelAdmin._TypedProxyPushConsumerStub"))), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, TypedProxyPushConsumer value)
    {
        // Null is accepted and written as a null reference; a non-null value that is not an
        // ObjectImpl throws BAD_PARAM.
        if(value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            output.write_Object(value);
            return;
        }
    }

    public static void insert(org.omg.CORBA.Any any, TypedProxyPushConsumer value)
    {
        any.insert_Object(value, type());
    }

    public static TypedProxyPushConsumer extract(org.omg.CORBA.Any value)
    {
        return narrow(value.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            Class cls = typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"));
            // The lock is taken on the TypeCode Class object, and the inner null check stops a
            // second thread from building another type code after the first one finishes.
            synchronized(cls)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TypedProxyPushConsumer");
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPushConsumer:1.0";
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
