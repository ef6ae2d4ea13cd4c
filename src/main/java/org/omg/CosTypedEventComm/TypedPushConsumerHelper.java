/*
 * Converts generic CORBA object references into TypedPushConsumer references and moves them
 * through streams and Any values. Checked narrow asks the object, through _is_a, whether it
 * supports id() and then wraps its delegate in a _TypedPushConsumerStub; unchecked_narrow and read
 * skip that remote check. An object that already implements TypedPushConsumer is returned
 * unchanged. type() builds the interface TypeCode lazily from id(), and insert tags each Any with
 * it. The classes used for reading and locking are looked up by name once and cached in static
 * fields.
 */
package org.omg.CosTypedEventComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

final public class TypedPushConsumerHelper
{
    private static TypeCode _type ;
    private static boolean _initializing ;

    /**
     * Checked narrowing: null yields null, and a reference whose _is_a answer for id() is false
     * causes BAD_PARAM.
     */
    public static TypedPushConsumer narrow (org.omg.CORBA.Object obj)
        {
        return narrow (obj,false);
    }

    public static TypedPushConsumer unchecked_narrow (org.omg.CORBA.Object obj)
        {
        return narrow (obj,true);
    }

    /**
     * The order matters: null first, then the instanceof shortcut that avoids making a second
     * proxy, then the optional _is_a round trip. The new stub shares the original delegate, so its
     * calls reach the same target.
     */
    private static  TypedPushConsumer narrow (org.omg.CORBA.Object obj,boolean is_a)
        {
        if (obj == null)
            return null;

        if (obj instanceof TypedPushConsumer)
            return (TypedPushConsumer)obj;

        if (!is_a && !(obj._is_a(id())))
            throw new BAD_PARAM();

        // The cast assumes an ObjectImpl; any other reference implementation fails here with
        // ClassCastException.
        ObjectImpl impl = (ObjectImpl)obj;
        org.omg.CORBA.portable.Delegate delegate = impl._get_delegate();

        _TypedPushConsumerStub stub = new _TypedPushConsumerStub();
        stub._set_delegate(delegate);

        return stub;
    }

    public Object  read_Object (InputStream is)
        {
        return read(is);
    }

    /**
     * Any value that is not a TypedPushConsumer, including null, is refused with BAD_PARAM before
     * write runs.
     */
    public void  write_Object (OutputStream os, Object val)
        {
        if (!(val instanceof TypedPushConsumer))
            throw new BAD_PARAM();
        write(os,(TypedPushConsumer)val);
    }


    public String  get_id ()
        {
        return id();
    }

    public TypeCode get_type ()
        {
        return type();
    }

    /**
     * The no-argument ORB.init returns the singleton ORB, which is used here only as a TypeCode
     * factory.
     */
    private static ORB _orb()
        {
        return ORB.init();
    }

    public static TypedPushConsumer read (InputStream is)
    {
        // Passing the stub class lets the ORB build a proxy of that class; narrow is then
        // unchecked, so reading causes no _is_a call.
        return narrow(is.read_Object(typedPushConsumerStubClass == null ? (typedPushConsumerStubClass = classForName("org.omg.CosTypedEventComm._TypedPushConsumerStub")) : typedPushConsumerStubClass),true);
    }

    public static void write (OutputStream os, TypedPushConsumer val)
        {
        // Null passes and is written as a nil reference; a non-null value that is not an
        // ObjectImpl gets BAD_PARAM.
        if (val != null && !(val instanceof ObjectImpl))
            throw new BAD_PARAM();

        os.write_Object (val);
    }

    public static void insert (Any any, TypedPushConsumer val)
        {
        any.insert_Object (val, type());
    }

    public static TypedPushConsumer extract (Any any)
        {
        // This uses the checked narrow, so extracting can make a remote _is_a call.
        return narrow (any.extract_Object ());
    }

    /**
     * The first null test skips locking once the TypeCode exists. The second test, inside the
     * lock, stops two threads from both creating it. The lock is the shared TypeCode Class object.
     */
    public static TypeCode type ()
        {
        if (_type == null)
            {
            Class clazz = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
            synchronized (clazz)
                {
                if (_type == null)
                    _type = _orb().create_interface_tc (id(),"TypedPushConsumer");
            }

        }
        return _type;
    }

    public static String id ()
        {
        return "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0";
    }


        /**
         * Turns a missing class into the unchecked NoClassDefFoundError, so field initializers and
         * expressions can call this without try/catch.
         */
        static  Class  classForName(String s)
            {
                try
                    {
                        return  Class.forName(s);
                    }
                catch(ClassNotFoundException ex)
                    {
                        throw  new NoClassDefFoundError(ex . getMessage());
                    }
            }


        /**
         * Filled on first use by read and type. If two threads race, the same class is simply
         * resolved twice.
         */
        static  Class  typedPushConsumerStubClass;
        static  Class  typeCodeClass;

}
