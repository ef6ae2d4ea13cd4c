/*
 * Marshals the NamedContainer struct for CORBA. read and write move its three fields in the fixed
 * order name, value, is_replaceable, and hand the middle field to ContainerHelper. insert and
 * extract wrap those calls so a struct can be placed in an Any through NamedContainerHolder.
 * type() builds one struct TypeCode under the repository id from id() and caches it, with the
 * members in that same order. read, write and the TypeCode must stay in step, or a peer decodes
 * the fields out of alignment.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerHelper
{
	private static boolean _inited = false;
	private static boolean _initing = false;
	
	/**
	 * Each call asks ORB.init() for the singleton ORB, which is used here only as a factory for
	 * TypeCodes.
	 */
	private static org.omg.CORBA.ORB _orb()
	{
	    return org.omg.CORBA.ORB.init();
	}			


	public static NamedContainer read(org.omg.CORBA.portable.InputStream istream)
	{
	    NamedContainer value = new NamedContainer();
	    value.name = istream.read_string();
	    // The nested value is decoded by ContainerHelper, so the stream position for
	    // is_replaceable depends on that helper consuming exactly what its write produced.
	    value.value = com.mivotro.vbroker.ServerManager.ContainerHelper.read(istream);
	    value.is_replaceable = istream.read_boolean();
	    return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, NamedContainer value)
	{
	    ostream.write_string(value.name);
	    com.mivotro.vbroker.ServerManager.ContainerHelper.write(ostream, value.value);
	    ostream.write_boolean(value.is_replaceable);
	}

	public static void insert(org.omg.CORBA.Any any, NamedContainer value)
	{
	    any.insert_Streamable(new NamedContainerHolder(value));
	}

	public static NamedContainer extract(org.omg.CORBA.Any any)
	{
		
		NamedContainer readValue;	

		// The specialised Any subclass can hand its stored Streamable straight to a holder. Any
		// other Any is decoded field by field from a fresh input stream over its contents.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
		    NamedContainerHolder result = new NamedContainerHolder();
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
		    synchronized(org.omg.CORBA.TypeCode.class) {
			if( _type == null ) {
			    // The lock is reentrant, so _initializing can only be seen as true when this same
			    // thread is already building the struct. In that case a member type that refers
			    // back to NamedContainer gets a recursive TypeCode placeholder instead of looping
			    // forever.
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
			    _tcOf_members1 = com.mivotro.vbroker.ServerManager.ContainerHelper.type();
			    _members[1] = new org.omg.CORBA.StructMember(
										 "value",
										 _tcOf_members1,
										 null);
			    org.omg.CORBA.TypeCode _tcOf_members2 = null;
			    _tcOf_members2 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
			    _members[2] = new org.omg.CORBA.StructMember(
										 "is_replaceable",
										 _tcOf_members2,
										 null);
			    _type = _orb().create_struct_tc(id(), "NamedContainer", _members);
			    _initializing = false;				
			    
			}
		    }
		}
	    return _type;
	}


	public static String id()
	{
	    return "IDL:mivotro.com/ServerManager/Container/NamedContainer:1.0";
	}
}
