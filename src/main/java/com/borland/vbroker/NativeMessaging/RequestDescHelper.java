/*
 * Static marshalling helpers for the request descriptor. read and write move its seven fields to
 * and from a CORBA stream in one fixed order, which must stay identical in both methods and in
 * type, because the wire format is positional. insert and extract wrap the descriptor in an Any
 * through RequestDescHolder. type builds the struct TypeCode once and caches it.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestDescHelper
{
    private static ORB _orb()
    {
        // ORB.init() with no arguments returns the process-wide singleton ORB, which is used here
        // only as a TypeCode factory.
        return ORB.init();
    }

    public static RequestDesc read(final InputStream _in)
    {
        // Fields are filled in the same order that write emits them, and nested types go through
        // their own helpers.
        final RequestDesc result = new RequestDesc();
        result.target = _in.read_Object();
        result.repository_id = _in.read_string();
        result.reply_recipient = ReplyRecipientHelper.read(_in);
        result.the_cookie = CookieHelper.read(_in);
        result.polling_group = _in.read_string();
        result.request_tag = RequestTagHelper.read(_in);
        result.properties = PropertySeqHelper.read(_in);
        return result;
    }

    public static void write(final OutputStream _out, final RequestDesc _s)
    {
        _out.write_Object(_s.target);
        _out.write_string(_s.repository_id);
        ReplyRecipientHelper.write(_out, _s.reply_recipient);
        CookieHelper.write(_out, _s.the_cookie);
        _out.write_string(_s.polling_group);
        RequestTagHelper.write(_out, _s.request_tag);
        PropertySeqHelper.write(_out, _s.properties);
    }

    public static void insert(final Any any, final RequestDesc _s)
    {
        // The holder supplies both the TypeCode and the marshalling, so the Any takes its type
        // from RequestDescHolder._type.
        any.insert_Streamable(new RequestDescHolder(_s));
    }

    /**
     * VisiBroker Anys hand over the held streamable directly; any other
     * Any is decoded from its input stream.
     */
    public static RequestDesc extract(final Any any)
    {
        RequestDesc result;
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            final RequestDescHolder holder = new RequestDescHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static TypeCode _type;
    public static TypeCode type()
    {
        // The TypeCode is built lazily with a double-checked lock. Class.forName returns one Class
        // object per loader, so this helper shares a single monitor with the other helpers that
        // lock on the same class.
        if (_type == null)
        {
            synchronized(typecode_class == null ? (typecode_class = class_for_name("org.omg.CORBA.TypeCode")) : typecode_class)
            {
                if (_type == null)
                {
                    // The lock is reentrant, so if a member helper calls back into this type()
                    // while the struct is being built on the same thread, execution lands here. It
                    // then gets a recursive TypeCode placeholder by id instead of looping.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc( id() );
                    }
                    else
                    {
                        _initializing = true;
                        // The seven members are listed in the same order as read and write, each
                        // with the TypeCode of its field.
                        final StructMember[] _members = new StructMember[7];
                        TypeCode _tcOf_members;
                        _tcOf_members = _orb().get_primitive_tc(TCKind.tk_objref);
                        _members[0] = new StructMember("target", _tcOf_members, null);
                        _tcOf_members = _orb().get_primitive_tc(TCKind.tk_string);
                        _members[1] = new StructMember("repository_id", _tcOf_members, null);
                        _tcOf_members = ReplyRecipientHelper.type();
                        _members[2] = new StructMember("reply_recipient", _tcOf_members, null);
                        _tcOf_members = CookieHelper.type();
                        _members[3] = new StructMember("the_cookie", _tcOf_members, null);
                        _tcOf_members = _orb().get_primitive_tc(TCKind.tk_string);
                        _members[4] = new StructMember("polling_group", _tcOf_members, null);
                        _tcOf_members = RequestTagHelper.type();
                        _members[5] = new StructMember("request_tag", _tcOf_members, null);
                        _tcOf_members = PropertySeqHelper.type();
                        _members[6] = new StructMember("properties", _tcOf_members, null);
                        // The cached value is published only after every member is built. The
                        // _initializing flag is then reset so that later calls take the normal
                        // path.
                        _type = _orb().create_struct_tc(id(), "RequestDesc", _members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/RequestDesc:1.0";
    }

    private static boolean _inited = false;

    private static boolean _initing = false;

    static Class typecode_class;

    private static boolean _initializing;

    static Class class_for_name(final String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (final ClassNotFoundException _ex)
        {
            // A missing class becomes NoClassDefFoundError, an unchecked error, so type() declares
            // no checked exception.
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
}
