package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * A Helper class for com.mivotro.vbroker.HIOP.ComponentValue.
 */
public final class ComponentValueHelper {
	// -------------------------------------------------------------------------
	// Static methods
	// -------------------------------------------------------------------------

    /**
     * This method returns the singleton ORB
     */
    private static ORB _orb()
    {
        // Every ORB-dependent call in this helper goes through the singleton ORB returned by the
        // no-argument init.
        return ORB.init();
    }

    /**
     * This method asserts the given object reference is a CORBA2.3
     * InputStream and then it tries to read a ComponentValue
     * object out of it by calling read_value on it
     * @param is the given InputStream
     * @return a ComponentValue object returned by read_value
     */
    public static ComponentValue read(org.omg.CORBA.portable.InputStream is)
    {
        // Value types can only be read through a CORBA 2.3 stream, so any other stream is rejected
        // with BAD_PARAM before reading.
        if (!(is instanceof org.omg.CORBA_2_3.portable.InputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return (ComponentValue)((org.omg.CORBA_2_3.portable.InputStream)is).read_value(id());
    }


    /**
     * This method asserts the given object reference is a CORBA2.3
     * OutputStream and then it tries to write a ComponentValue
     * object into it by calling write_value on it
     * @param os the given OutputStream
     * @param value the value to write
     */
    public static void write(org.omg.CORBA.portable.OutputStream os, ComponentValue value)
    {
        // Same rule as read: writing a value type needs a CORBA 2.3 output stream.
        if (!(os instanceof org.omg.CORBA_2_3.portable.OutputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(value, id());
    }


	/**
	 * @param any 	the object to be inserted into
	 * @param value the value for the inserting.
	 */
	public static void insert(org.omg.CORBA.Any any, ComponentValue value) {
		any.insert_Value(value,type());
	}
	
	/** 
	 * @param any 	the object to extract from
	 * @return The value extracted from the <code>Any</code>
	 */ 
	public static ComponentValue extract(org.omg.CORBA.Any any) {
		// The TypeCode is checked before extracting, so an Any of another type fails with
		// BAD_TYPECODE rather than a later cast error.
		if (!any.type().equivalent(type()))
			throw new BAD_TYPECODE();
		java.io.Serializable value = any.extract_Value();
		if (value instanceof ComponentValue)
			return (ComponentValue) value;
		throw new BAD_PARAM("error extracting com.mivotro.vbroker.HIOP.ComponentValue from any");
	}
	
	private static TypeCode _type = null;

	/**
	 * Builds the value TypeCode once, lazily, using double-checked locking on the TypeCode class
	 * object as the monitor.
	 */
	public static TypeCode type() {
		if (_type == null) {
			// The monitor class is looked up once and cached in typeCodeClass.
			synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
				if (_type == null) {
					// a recursive reference while the type code is being built
					if (_initializing)
						return _orb().create_recursive_tc(id());
					// While the members are being built, a nested call to type() on this thread
					// returns a recursive TypeCode instead of recursing without end.
					_initializing = true;	
					org.omg.CORBA.ValueMember [] _members = new org.omg.CORBA.ValueMember[3];
					// Member order (port, path, reserved) defines the marshalled field order and
					// must match the ComponentValue layout.
					_members[0] = new org.omg.CORBA.ValueMember("port", "IDL:mivotro.com/HIOP/ComponentValue/port:1.0", id(), "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null, (short)org.omg.CORBA.PUBLIC_MEMBER.value );
					_members[1] = new org.omg.CORBA.ValueMember("path", "IDL:mivotro.com/HIOP/ComponentValue/path:1.0", id(), "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null, (short)org.omg.CORBA.PUBLIC_MEMBER.value );
					_members[2] = new org.omg.CORBA.ValueMember("reserved", "IDL:mivotro.com/HIOP/ComponentValue/reserved:1.0", id(), "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null, (short)org.omg.CORBA.PUBLIC_MEMBER.value );
					_type = _orb().create_value_tc(id(), "ComponentValue", (short)org.omg.CORBA.VM_NONE.value, null, _members);
					_initializing = false;
				}
			}
		}
		return _type;
	}
	
	public static String id(){
		return "IDL:mivotro.com/HIOP/ComponentValue:1.0";	
	}
	
	private static boolean _initializing = false;
	
	static Class typeCodeClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
	
} // class ComponentValueHelper
