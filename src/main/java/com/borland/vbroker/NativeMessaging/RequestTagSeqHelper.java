/*
 * Marshals a sequence of request tags as an IDL long count followed by each tag's octet sequence.
 * The sequence is exposed as an alias of an unbounded sequence of RequestTag. insert and extract
 * pass values through an Any using RequestTagSeqHolder, in the same way as the single-tag helper.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class RequestTagSeqHelper{
	
	public final static byte[][] EMPTY_LIST = new byte[0][0];
	
	private static ORB _orb()
	{
		return ORB.init();
	}
	
	public static byte[][] read(org.omg.CORBA.portable.InputStream in) {
		byte[][] request_tag;
		// For example, a count of 2 followed by two octet sequences yields a byte[2][] with one
		// array per tag. A count of 0 returns the shared EMPTY_LIST, so every empty result is the
		// same instance.
		int size = in.read_long();
		if(size != 0)
		{
			request_tag = new byte[size][];
			for (int i = 0; i < size; i++)
				request_tag[i] = RequestTagHelper.read(in);
		}
		else
		{
			request_tag = EMPTY_LIST;
		}
		
		return request_tag;
	}

	public static void write (org.omg.CORBA.portable.OutputStream out, byte[][] val) {
		// A null sequence is rejected before the count is written, so nothing is put on the
		// stream. An empty array writes just a count of 0.
		if(val == null)
		{
			throw new BAD_PARAM("Null parameter");
		}
		out.write_long(val.length);
		for(int i = 0; i < val.length;i++)
			RequestTagHelper.write(out,val[i]);
	}
	
	public static void insert(Any any, byte[][] val)
	{
		any.type(type());
		any.insert_Streamable(new RequestTagSeqHolder(val));
	}
	
	public static byte[][] extract(Any any)
	{
		if(any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			RequestTagSeqHolder holder = new RequestTagSeqHolder();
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
					// A bound of 0 makes the sequence TypeCode unbounded, and its element type is
					// the RequestTag alias rather than a bare octet sequence.
					TypeCode origType = _orb().create_sequence_tc(0, RequestTagHelper.type());
					_type = _orb().create_alias_tc(RequestTagSeqHelper.id(), "RequestTagSeq", origType);
				}
			}
		}

		return _type;
	}

    public static String id()
    {
        return "IDL:borland.com/NativeMessaging/RequestTagSeq:1.0";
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
