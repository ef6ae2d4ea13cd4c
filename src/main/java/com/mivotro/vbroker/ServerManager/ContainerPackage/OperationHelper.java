/*
 * Marshals the Operation struct: name as a string, params through ParameterSequenceHelper, and
 * result as a TypeCode, in that order. insert and extract wrap these calls using OperationHolder
 * and the same two-path decoding as the other helpers. type() lazily builds and caches a struct
 * TypeCode whose member order must match read and write.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationHelper
{
	
	private static boolean _inited = false;
	private static boolean _initing = false;
	
	private static org.omg.CORBA.ORB _orb()
	{
	    return org.omg.CORBA.ORB.init();
	}			


	public static Operation read(org.omg.CORBA.portable.InputStream istream)
	{
	    Operation value = new Operation();
	    value.name = istream.read_string();
	    // params and result are read in the order write emits them. Swapping them would misread
	    // every following byte.
	    value.params = com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.read(istream);
	    value.result = istream.read_TypeCode();
	    return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, Operation value)
	{
	    ostream.write_string(value.name);
	    com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.write(ostream, value.params);
	    ostream.write_TypeCode(value.result);
	}

	public static void insert(org.omg.CORBA.Any any, Operation value)
	{
	    any.insert_Streamable(new OperationHolder(value));
	}

	public static Operation extract(org.omg.CORBA.Any any)
	{
		
		Operation readValue;	

		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
		    OperationHolder result = new OperationHolder();
		    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(result);
		    readValue = result.value;
		}
		else
		{
		    readValue = read(any.create_input_stream());
		}
		
		return readValue;					
	}


	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing = false;

	public static org.omg.CORBA.TypeCode type()
	{
	    if( _type == null ) 
		{
		    synchronized(org.omg.CORBA.TypeCode.class) 
			{
			    if( _type == null ) {
				// Only a reentrant call from the same thread can find _initializing true. It then
				// gets a recursive placeholder for Operation instead of restarting the build.
				if (_initializing == true) 
				    {
					return _orb().create_recursive_tc(id());
				    }
				_initializing = true;
				org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[3];
				org.omg.CORBA.TypeCode _tcOf_members0 = null;
				_tcOf_members0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
				_members[0] = new org.omg.CORBA.StructMember(
									     "name",
									     _tcOf_members0,
									     null);
				org.omg.CORBA.TypeCode _tcOf_members1 = null;
				// If building the parameter sequence's TypeCode leads back to Operation on this
				// thread, the guard above returns the recursive placeholder.
				_tcOf_members1 = com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.type();
				_members[1] = new org.omg.CORBA.StructMember(
									     "params",
									     _tcOf_members1,
									     null);
				org.omg.CORBA.TypeCode _tcOf_members2 = null;
				_tcOf_members2 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode);
				_members[2] = new org.omg.CORBA.StructMember(
									     "result",
									     _tcOf_members2,
									     null);
				_type = _orb().create_struct_tc(id(), "Operation", _members);
				_initializing = false;
			    }
			}
		}
	    return _type;
	}


	public static String id()
	{
	    return "IDL:mivotro.com/ServerManager/Container/Operation:1.0";
	}
}
