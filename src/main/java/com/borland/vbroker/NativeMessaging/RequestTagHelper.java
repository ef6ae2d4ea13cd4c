/*
 * Treats a request tag as an alias of an IDL octet sequence. read and write delegate to
 * OctetSeqHelper, so on the wire a tag is a length-prefixed byte array. insert sets the alias
 * TypeCode on the Any and stores a RequestTagHolder. extract takes the holder back from the vendor
 * Any, or decodes any other Any from its stream. type() lazily wraps the octet sequence TypeCode
 * in an alias named by id().
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class RequestTagHelper{

    public final static byte[] EMPTY_LIST = new byte[0];


	private static ORB _orb() 
    {
        return ORB.init();
    }
    
    public static byte[] read(org.omg.CORBA.portable.InputStream in) {
        byte[] request_tag;
        request_tag = org.omg.CORBA.OctetSeqHelper.read(in);
        return request_tag;
    }
    
    public static void write (org.omg.CORBA.portable.OutputStream out, byte[] val) {
        org.omg.CORBA.OctetSeqHelper.write(out,val);
    }  
    
	public static void insert(Any any, byte[] val)
    {
		// The Any is given the alias TypeCode before the holder is inserted. That TypeCode matches
		// what the holder's _type() returns.
		any.type(type());
        any.insert_Streamable(new RequestTagHolder(val));
    }

    public static byte[] extract(Any any)
    {
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            RequestTagHolder holder = new RequestTagHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }

        return read(any.create_input_stream());
    }
    
    private static boolean _initializing = false;
    private static TypeCode _type;
    
    public static TypeCode type()
    {
		if (_type == null)
		{
			synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					// The alias keeps the name RequestTag while its content type stays the
					// standard octet sequence. A RequestTag Any therefore carries the same bytes
					// as a plain octet sequence.
					TypeCode origType = org.omg.CORBA.OctetSeqHelper.type();
					_type = _orb().create_alias_tc(RequestTagHelper.id(), "RequestTag", origType);
				}
			}
		}

		return _type;
	}

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/RequestTag:1.0"; // OctetSequence
    }

    static java.lang.Class typeCodeClass = null;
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
