/*
 * Marshals OperationFailed. On the wire it is the repository id string followed by the reason
 * string. read checks that leading id before building the exception, and write emits it first.
 * insert and extract move the exception through an Any via OperationFailedHolder. type() caches an
 * exception TypeCode with one string member.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailedHelper
{
   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }


   public static OperationFailed read(org.omg.CORBA.portable.InputStream istream)
   {
      // A leading string other than id() throws MARSHAL before any field is read or any exception
      // object is created.
      if (!istream.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
      OperationFailed value = new OperationFailed();
      value.real_exception_reason = istream.read_string();
      return value;
   }

   public static void write(org.omg.CORBA.portable.OutputStream ostream, OperationFailed value)
   {
      // The id must come before the field, because read consumes and checks it first.
      ostream.write_string(id());
      ostream.write_string(value.real_exception_reason);
   }

   public static void insert(org.omg.CORBA.Any any, OperationFailed value)
   {
	    any.insert_Streamable(new OperationFailedHolder(value));	   	    
   }    

   public static OperationFailed extract(org.omg.CORBA.Any any)
   {
	    OperationFailed  readValue;

		// The specialised Any subclass yields its stored holder directly; any other Any is
		// decoded, id check included, from its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			OperationFailedHolder result = new OperationFailedHolder();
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
			 
		    org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[1];
		    // The exception TypeCode has a single string member, matching the one field that read
		    // and write move.
		    _members[0] = new org.omg.CORBA.StructMember("real_exception_reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
		    _type = _orb().create_exception_tc(id(), "OperationFailed", _members);				    
		
		  	}
   		    } 
		}   	  
      return _type;
   }
 
   public static String id()
   {
      return "IDL:mivotro.com/ServerManager/Container/OperationFailed:1.0";
   }
}
