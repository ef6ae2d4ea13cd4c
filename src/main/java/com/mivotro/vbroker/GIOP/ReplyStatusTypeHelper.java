/*
 * Marshals ReplyStatusType as its int code and builds the enum TypeCode once on demand. read and
 * write carry a single long on the stream. insert and extract use the enum calls of the ORB's own
 * Any when given one, and otherwise go through a temporary stream.
 */
package com.mivotro.vbroker.GIOP;

public final class ReplyStatusTypeHelper 
{

    private static org.omg.CORBA.ORB _orb() 
    {
        return org.omg.CORBA.ORB.init();
    }


    public static ReplyStatusType read(org.omg.CORBA.portable.InputStream _input)
    {
        return ReplyStatusType.from_int(_input.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, ReplyStatusType _value)
    {
    	if( _value == null ) {
    		// A null status is refused with BAD_PARAM before anything is written.
    		throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); 
    	}
        _output.write_long(_value.value());
    }

    public static void insert(org.omg.CORBA.Any a, ReplyStatusType that) {
        if( a instanceof com.mivotro.vbroker.CORBA.Any ) {
            ((com.mivotro.vbroker.CORBA.Any)a).insert_enum(that.value(), type());
        } else {
            // A plain Any is filled by writing the code to a fresh stream and reading it back
            // under this type's TypeCode.
            org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
            write(out, that);
            a.read_value(out.create_input_stream(), type());
        }
    }

    public static ReplyStatusType extract(org.omg.CORBA.Any a) {
        if ( a instanceof com.mivotro.vbroker.CORBA.Any ) {
            return ReplyStatusType.from_int(((com.mivotro.vbroker.CORBA.Any) a).extract_enum(type()));
        } else {
            return read(a.create_input_stream());
        }
    }

    private static org.omg.CORBA.TypeCode _type;


    static java.lang.Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() 
    {
        if (_type == null) {
	    Class tcClass;
	    if (typeCodeClass == null) {
		tcClass = loadClass("org.omg.CORBA.TypeCode");
		typeCodeClass = tcClass;
	    }
	    else {
		tcClass = typeCodeClass;
	    }
            // Locking on the TypeCode class with a second null check means only one thread builds
            // the TypeCode.
            synchronized(tcClass) {
                if (_type == null) {
                    // Member order assigns each name its code, from NO_EXCEPTION at 0 to
                    // NEEDS_ADDRESSING_MODE at 5, and must match the constants in ReplyStatusType.
                    String[] _members = new String[6];
                    _members[0] = "NO_EXCEPTION";
                    _members[1] = "USER_EXCEPTION";
                    _members[2] = "SYSTEM_EXCEPTION";
                    _members[3] = "LOCATION_FORWARD";
                    _members[4] = "LOCATION_FORWARD_PERM";
                    _members[5] = "NEEDS_ADDRESSING_MODE";
                    _type = _orb().create_enum_tc(id(), "ReplyStatusType", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/GIOP/ReplyStatusType:1.0";
    }
    
    static java.lang.Class loadClass(String className) {
	try {
	    return java.lang.Class.forName(className);
	}
	catch (java.lang.ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
