/*
 * Marshals AvailabilityStatus as two booleans, off_duty then log_full, and builds its struct
 * TypeCode lazily. A guard returns a recursive TypeCode reference if construction re-enters
 * itself.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class AvailabilityStatusHelper
{

	public static AvailabilityStatus read (org.omg.CORBA.portable.InputStream in)
	{
		// The field order must match write and the TypeCode members, or the two flags would be
		// swapped on the wire.
		AvailabilityStatus u = new AvailabilityStatus();
    	u.off_duty = in.read_boolean();
    	u.log_full = in.read_boolean();
    	return u;
  	}
  	
  	

	public static void write (org.omg.CORBA.portable.OutputStream out, AvailabilityStatus u)
	{
    	// Dereferences u directly, so a null struct fails here with NullPointerException rather
    	// than BAD_PARAM.
    	out.write_boolean(u.off_duty);
    	out.write_boolean(u.log_full);
  	}
  	
	
	public static void insert(org.omg.CORBA.Any any, AvailabilityStatus u)
	{
    	// Stores a holder in the Any; the holder's _type supplies the struct TypeCode that the Any
    	// reports.
    	any.insert_Streamable(new AvailabilityStatusHolder(u));
	}
  	

	public static AvailabilityStatus extract(org.omg.CORBA.Any any)
	{
    	return read(any.create_input_stream());
  	}

    
	private static boolean _inited = false;

	private static ORB _orb()
	{
    	// try to obtain the current orb
    	return (ORB.init());
  	}

  	private static boolean _initing = false;

	private static TypeCode _type;
	private static boolean _initializing;
	public static TypeCode type()
	{

		if (_type == null)
		{
			if (typeCodeClass == null)
				typeCodeClass = classForName("org.omg.CORBA.TypeCode");
			synchronized(typeCodeClass)
      		{
				if (_type == null)
				{
					// A nested call for the same id while the TypeCode is being built, which the
					// reentrant lock allows on the same thread, gets a recursive placeholder
					// instead of looping.
					if (_initializing)
						return _orb().create_recursive_tc(id());
                	_initializing = true;
                	org.omg.CORBA.StructMember[] sm = new org.omg.CORBA.StructMember[2];
                	sm[0] = new org.omg.CORBA.StructMember("off_duty",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null);
                	sm[1] = new org.omg.CORBA.StructMember("log_full",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),null);
                	// The member order matches the wire order used by read and write.
                	_type = _orb().create_struct_tc(id(), "AvailabilityStatus", sm);
					_initializing = false;
				}
			}
		}
    	return _type;
  	}

  	
	public static String id()
  	{
    	return "IDL:omg.org/DsLogAdmin/AvailabilityStatus:1.0";
  	}


	static Class typeCodeClass;
  	static Class classForName(String s) {
      	try {
          	return Class.forName(s);
      	} catch (ClassNotFoundException e) {
          	throw new NoClassDefFoundError(e.getMessage());
      	}
	}

}
