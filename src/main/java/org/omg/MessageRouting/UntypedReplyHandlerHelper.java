/*
 * Marshals, unmarshals and narrows UntypedReplyHandler object references. narrow returns the
 * object itself when it already implements the interface; otherwise it wraps the object's delegate
 * in a new _UntypedReplyHandlerStub. The public narrow first asks the target whether it supports
 * the repository id, while unchecked_narrow and read skip that check. An Any stores a value as an
 * object reference tagged with the interface TypeCode, which is built lazily.
 */
package org.omg.MessageRouting;

public final class UntypedReplyHandlerHelper
{
    private static org.omg.CORBA.TypeCode _type         = null;
    private static boolean                _initializing = false;

    public static UntypedReplyHandler narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static UntypedReplyHandler unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * When is_a is true the remote type check is skipped. A null reference comes back as null.
     */
    private static UntypedReplyHandler narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof UntypedReplyHandler)
        {
            return (UntypedReplyHandler)obj;
        }
        // Asks the target object whether it supports this id; if it does not, BAD_PARAM is raised.
        if (!is_a && !obj._is_a(id()))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA.portable.ObjectImpl objimp = (org.omg.CORBA.portable.ObjectImpl)obj;
        _UntypedReplyHandlerStub stub = new _UntypedReplyHandlerStub();
        // The new stub shares obj's delegate, so calls through it reach the same target.
        stub._set_delegate(objimp._get_delegate());
        return stub;
    }

    /**
     * These instance methods simply forward to the static read, write, id and type.
     */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in)
    {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj)
    {
        // Any other type, including null, is rejected with BAD_PARAM.
        if (!(obj instanceof UntypedReplyHandler))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(out, (UntypedReplyHandler)obj);
    }

    public String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static UntypedReplyHandler read(org.omg.CORBA.portable.InputStream in)
    {
        // Passing the stub class tells the stream which stub type to build for the reference.
        org.omg.CORBA.Object obj = in.read_Object(
            org.omg.MessageRouting._UntypedReplyHandlerStub.class
        );
        // No is_a check is made on references read from a stream.
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, UntypedReplyHandler value)
    {
        // Null passes this check; only non-null values that are not ObjectImpl are rejected.
        if ((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, UntypedReplyHandler s)
    {
        any.insert_Object(s, type());
    }

    public static UntypedReplyHandler extract(org.omg.CORBA.Any any)
    {
        // Uses the checked narrow, so a reference of another type raises BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                // The second check under the lock keeps racing threads from building the TypeCode
                // twice.
                if (_type == null)
                {
                    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "UntypedReplyHandler");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0";
    }
}
