/*
 * Marshals the RequestInfo struct to and from CORBA streams and Any values, and builds its struct
 * TypeCode lazily; the struct holds a request tag, a cookie and a wait timeout. read and write
 * handle the three fields in the same fixed order, and that order is the wire layout. insert and
 * extract move a value through an Any by wrapping it in a RequestInfoHolder. type() builds its
 * members from RequestTagHelper and CookieHelper, so those TypeCodes are created the first time
 * this one is.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class RequestInfoHelper{
	private static boolean _inited = false;
	private static boolean _initing = false;
	private static TypeCode _type;

    private static ORB _orb() 
    {
        return ORB.init();
    }
    
    public static RequestInfo read(org.omg.CORBA.portable.InputStream in) {
        RequestInfo request_info = new RequestInfo();
        request_info.request_tag = RequestTagHelper.read(in);
        request_info.the_cookie = CookieHelper.read(in);
        // wait_timeout is an IDL unsigned long kept in a Java int, so values of 2^31 and above
        // read back as negative. write sends the same 32 bits back, so a round trip keeps the
        // value.
        request_info.wait_timeout = (int)in.read_ulong();
        return request_info;
    }
    
    public static void write (org.omg.CORBA.portable.OutputStream out, RequestInfo val) {
        RequestTagHelper.write(out,val.request_tag);
        CookieHelper.write(out,val.the_cookie);
        out.write_ulong(val.wait_timeout);
    }  

    public static void insert(Any any, RequestInfo val)
    {
        any.insert_Streamable(new RequestInfoHolder(val));
    }

    public static RequestInfo extract(Any any)
    {
        // The vendor Any can hand its stored Streamable straight to a holder without decoding it.
        // Any other Any is decoded from its encoded stream through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            RequestInfoHolder holder = new RequestInfoHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            return holder.value;
        }

        return read(any.create_input_stream());
    }

    private static boolean _initializing = false;
    public static TypeCode type()
    {
        if (_type == null)
        {
            // Double-checked lazy initialisation that locks on the TypeCode Class object.
            // Concurrent first callers therefore assign _type once, and later calls skip the lock.
            synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
            {
                if (_type == null)
                {
                    // If building a member TypeCode calls back into type() on the same thread,
                    // which holds the lock again, a recursive placeholder for this id is returned
                    // instead of looping.
                    if(_initializing == true)
                        return _orb().create_recursive_tc(id()); // recursive

                    _initializing = true;

                    StructMember _members[] = new StructMember[3];

                    _members[0] = new StructMember("request_tag", RequestTagHelper.type(), null);
                    _members[1] = new StructMember("the_cookie", CookieHelper.type(), null);
                    _members[2] = new StructMember("wait_timeout", _orb().get_primitive_tc(TCKind.tk_ulong), null);

                    // The member order in _members must match the field order used by read and
                    // write, or values described by this TypeCode would decode wrongly.
                    _type = _orb().create_struct_tc(RequestInfoHelper.id(), "RequestInfo", _members);
                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/RequestInfo:1.0";
    }

    static java.lang.Class typeCodeClass = null;
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so it can be called
     * inside field initialisers and synchronized expressions without a try block.
     */
    static java.lang.Class classForName(String s)
    {
        try
        {
            return java.lang.Class.forName(s);
        }
        catch (ClassNotFoundException _e)
        {
            throw new NoClassDefFoundError(_e.getMessage());
        }
    }
}
