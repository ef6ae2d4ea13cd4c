/*
 * Marshals ProxyMode as its 32-bit integer value and builds the enum TypeCode once. Any insertion
 * and extraction take a direct enum path when the Any is the specialized subclass, and otherwise
 * go through a stream.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

//
// Helper for enum ProxyMode
//

public final class ProxyModeHelper
{
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type;

    private static boolean _initializing = false;

    public static ProxyMode read(org.omg.CORBA.portable.InputStream _is)
    {
    	// Reads the integer as a long and maps it with from_int, so out-of-range values raise
    	// BAD_PARAM.
    	return ProxyMode.from_int(_is.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os,ProxyMode _v)
    {
    	// A null enum cannot be written and raises BAD_PARAM before anything reaches the stream.
    	if (_v == null) {
    		throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    	}
    	_os.write_long(_v.value());
    }

    public static void insert(org.omg.CORBA.Any any, ProxyMode value) {
    	if (any instanceof com.mivotro.vbroker.CORBA.Any) {
    		((com.mivotro.vbroker.CORBA.Any)any).insert_enum(value.value(), type());
    	}
    	else {
	        // Writes the value to a temporary stream and loads the Any from that stream with this
	        // enum's TypeCode.
	        org.omg.CORBA.portable.OutputStream os = any.create_output_stream();
    	    write(os, value);
        	any.read_value(os.create_input_stream(), type());
        }
    }

    public static ProxyMode extract(org.omg.CORBA.Any any) {
    	if (any instanceof com.mivotro.vbroker.CORBA.Any) {
    		return ProxyMode.from_int(((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type()));
    	}
    	else {
			org.omg.CORBA.portable.InputStream is = any.create_input_stream();
			return read(is);
		}
    }

    //  for class ProxyMode
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    int _memberCount = 2;
                    String[] _members = new String[_memberCount];
                    // Member order must match the integer values: position 0 is NORMAL and
                    // position 1 is PASSTHRU.
                    _members[0] = "NORMAL";
                    _members[1] = "PASSTHRU";
                    org.omg.CORBA.ORB orb = ORB.init();
                    _type = orb.create_enum_tc(id(),"ProxyMode",_members);
                }
            }
        }
        return _type;
    }//type

    //  for class ProxyMode
    public static String id() {
        return "IDL:org.omg/Firewall/ProxyMode:1.0";
    }//id
}// class ProxyModeHelper
