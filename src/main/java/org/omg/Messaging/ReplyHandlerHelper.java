package org.omg.Messaging;

/**
 * Helper for ReplyHandler references. A reference read from a stream, or narrowed from a plain
 * object reference, is wrapped in a _ReplyHandlerStub that shares its delegate, so remote reply
 * handlers can be passed around (MessageRouting.ReplyDestination carries one).
 */
public final class ReplyHandlerHelper
{
    private static org.omg.CORBA.TypeCode _type         = null;

    public static ReplyHandler narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static ReplyHandler unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * When is_a is true, the remote _is_a check is skipped.
     */
    private static ReplyHandler narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
        {
            return null;
        }
        // A reference that is already a ReplyHandler is returned as is, with no remote call.
        if (obj instanceof ReplyHandler)
        {
            return (ReplyHandler)obj;
        }
        // The checked narrow asks the remote object through _is_a, which is a round trip; a
        // refusal becomes BAD_PARAM.
        if (!is_a && !obj._is_a(id()))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        // Any other reference is cast to ObjectImpl, and the new stub shares its delegate, so both
        // talk to the same remote object.
        org.omg.CORBA.portable.ObjectImpl objimp = (org.omg.CORBA.portable.ObjectImpl)obj;
        _ReplyHandlerStub stub = new _ReplyHandlerStub();
        stub._set_delegate(objimp._get_delegate());
        return stub;
    }

    public static ReplyHandler read(org.omg.CORBA.portable.InputStream in)
    {
        org.omg.CORBA.Object obj = in.read_Object(
            org.omg.Messaging._ReplyHandlerStub.class
        );
        // The stream was already told to build a _ReplyHandlerStub, so no remote _is_a is made for
        // each reference read.
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ReplyHandler value)
    {
        // null is let through to write_Object, and only a non-null value that is not an ObjectImpl
        // is refused.
        if ((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, ReplyHandler s)
    {
        any.insert_Object(s, type());
    }

    public static ReplyHandler extract(org.omg.CORBA.Any any)
    {
        // extract uses the checked narrow, so a reference that is not already a ReplyHandler costs
        // a remote _is_a.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ReplyHandler");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/Messaging/ReplyHandler:1.0";
    }
}
