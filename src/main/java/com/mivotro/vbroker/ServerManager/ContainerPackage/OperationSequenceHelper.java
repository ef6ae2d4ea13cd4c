/*
 * Marshals Operation arrays as a 32-bit count followed by each element through OperationHelper,
 * the same layout the NamedContainer sequence helper uses. A negative count raises MARSHAL, and
 * zero yields the shared empty array. type() wraps an unbounded sequence of Operation in a named
 * alias, and insert sets it on the Any before storing an OperationSequenceHolder.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationSequenceHelper
{
	private static org.omg.CORBA.ORB _orb()
	{
	    return org.omg.CORBA.ORB.init();
	}

    /**
     * Shared zero-length result returned for every empty sequence that is read.
     */
    public static final Operation[] EMPTY_LIST = new Operation[0];

	public static Operation[] read(org.omg.CORBA.portable.InputStream istream)
	{
	    int len0 = istream.read_long();
	    if (len0 < 0) {
		throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
	    }
	    if (len0 == 0) {
		return EMPTY_LIST;
	    }
	    // The capacity is capped at 1024, so a count such as 2,000,000 read from the stream
	    // allocates only 1024 slots up front, and the list grows as elements actually decode.
	    java.util.ArrayList list = new java.util.ArrayList(Math.min(len0, 1024));
	    for( int i0 = 0; i0 < len0; i0++ )
		{
		    list.add(com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper.read(istream));
		}
	    Operation[] value = (Operation[]) list.toArray(new Operation[list.size()]);
	    return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, Operation[] value)
	{
	    // A null array or a null element raises BAD_PARAM. Because the count is already written
	    // when a null element is met, the stream is left partly written.
	    if (value == null) {
		throw (new org.omg.CORBA.BAD_PARAM("Null parameter"));
	    }
	    ostream.write_long(value.length);
	    for(int i0 = 0; i0 < value.length; i0++) {
		if (value[i0] == null) {
		    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		}
		com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper.write(ostream, value[i0]);
	    }
	}

	public static void insert(org.omg.CORBA.Any any, Operation[] value)
	{
	    any.type(type());
	    any.insert_Streamable(new OperationSequenceHolder(value));
	}

	public static Operation[] extract(org.omg.CORBA.Any any)
	{
	    Operation[]  readValue;

		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			OperationSequenceHolder result = new OperationSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(result);
			readValue = result.value;
		}
		else
		{
			readValue = (Operation[] )read(any.create_input_stream());
	    }
		
		return readValue;					
	}


	private static org.omg.CORBA.TypeCode _type;
	
	public static org.omg.CORBA.TypeCode type()
	{
	    if( _type == null ) 
		{
			synchronized(org.omg.CORBA.TypeCode.class) {
			    if( _type == null ) {
				org.omg.CORBA.TypeCode elem = com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper.type();

				// A bound of 0 means the sequence has no length limit.
				org.omg.CORBA.TypeCode seq = _orb().create_sequence_tc(0, elem);
				_type = _orb().create_alias_tc(id(), "OperationSequence", seq);
			    }
			}
		}
	    return _type;
	}

	public static String id()
	{
	    return "IDL:mivotro.com/ServerManager/Container/OperationSequence:1.0";
	}
}
