/*
 * Marshals NamedContainer arrays as a sequence: a 32-bit count followed by each element written by
 * NamedContainerHelper. read rejects a negative count and returns the shared empty array for zero.
 * type() wraps an unbounded sequence of the struct TypeCode in a named alias. insert sets that
 * type on the Any before storing a NamedContainerSequenceHolder, and extract mirrors the struct
 * helper's two decoding paths.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerSequenceHelper
{

	
	private static org.omg.CORBA.ORB _orb()
	{
	    return org.omg.CORBA.ORB.init();
	}

    /**
     * One zero-length array is shared by every empty read, so callers get a newly allocated array
     * only when the count is positive.
     */
    public static final NamedContainer[] EMPTY_LIST = new NamedContainer[0];
	public static NamedContainer[] read(org.omg.CORBA.portable.InputStream istream)
	{
	    int len0 = istream.read_long();
	    if (len0 < 0) {
		throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
	    }
	    if (len0 == 0) {
		return EMPTY_LIST;
	    }
	    // The initial capacity is capped at 1024, so a large count read from the stream cannot
	    // force a large allocation before any element has been decoded; for example, a count of 5
	    // gives a capacity of 5, while a count of 1,000,000 gives 1024.
	    java.util.ArrayList list = new java.util.ArrayList(Math.min(len0, 1024));
	    for( int i0 = 0; i0 < len0; i0++ )
		{
		    list.add(com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper.read(istream));
		}
	    NamedContainer[] value = (NamedContainer[]) list.toArray(new NamedContainer[list.size()]);
	    return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, NamedContainer[] value)
	{
	    // A null array, or a null element, raises BAD_PARAM. The count is written before the
	    // elements are checked, so a null element leaves the stream partly written.
	    if (value == null) {
		throw (new org.omg.CORBA.BAD_PARAM("Null parameter"));
	    }
	    ostream.write_long(value.length);
	    for(int i0 = 0; i0 < value.length; i0++) {
		if (value[i0] == null) {
		    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		}
		com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper.write(ostream, value[i0]);
	    }
	}

	public static void insert(org.omg.CORBA.Any any, NamedContainer[] value)
	{
	    any.type(type());
	    any.insert_Streamable(new NamedContainerSequenceHolder(value));
	}

	public static NamedContainer[] extract(org.omg.CORBA.Any any)
	{
	    NamedContainer[]  readValue;

		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			NamedContainerSequenceHolder result = new NamedContainerSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(result);
			readValue = result.value;
		}
		else
		{
			readValue = (NamedContainer[] )read(any.create_input_stream());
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
				org.omg.CORBA.TypeCode elem = com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper.type();

				// A bound of 0 marks the sequence as unbounded.
				org.omg.CORBA.TypeCode seq = _orb().create_sequence_tc(0, elem);
				_type = _orb().create_alias_tc(id(), "NamedContainerSequence", seq);
			    }
			}
		}
	    return _type;
	}

	public static String id()
	{
	    return "IDL:mivotro.com/ServerManager/Container/NamedContainerSequence:1.0";
	}
}
