/*
 * Marshals the InvalidPolicyInterceptorTypes exception, which has no fields, so on the wire it is
 * only its repository id. read checks that id and throws MARSHAL on a mismatch, while write sends
 * just the id. extract uses the holder path for the vendor Any and otherwise reads from the Any's
 * input stream. type() builds the exception TypeCode once and then reuses it.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class InvalidPolicyInterceptorTypesHelper {
	private static TypeCode _type;
	private static boolean _initializing;

	private static ORB _orb() {
		return ORB.init();
	}

	public static InvalidPolicyInterceptorTypes read(InputStream istream) {
		InvalidPolicyInterceptorTypes value = null;

		String _id = istream.read_string();

		// Only the id is checked, because no member data follows it.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismatched repository id");

		value = new InvalidPolicyInterceptorTypes();


		return value;
	}

	public static void write(OutputStream ostream, InvalidPolicyInterceptorTypes value) {

		ostream.write_string(id());

	}

	public static void insert(Any any,
		InvalidPolicyInterceptorTypes s) {

		any.insert_Streamable(new InvalidPolicyInterceptorTypesHolder(s));
	}

	public static InvalidPolicyInterceptorTypes extract(Any any) 	{
		InvalidPolicyInterceptorTypes s = null;

		if (any instanceof com.mivotro.vbroker.CORBA.Any) {

			InvalidPolicyInterceptorTypesHolder h = new InvalidPolicyInterceptorTypesHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
			s = h.value;
		} else
			s = read(any.create_input_stream());

		return s;
	}


	static Class typeCodeClass;

	public static TypeCode type() {
		if (_type == null) {
			Class theClass = null;
			if (typeCodeClass == null) {
				// The TypeCode Class object is looked up once and cached, to serve as the lock
				// below.
				typeCodeClass = theClass = classForName("org.omg.CORBA.TypeCode");
			}
			else
				theClass = typeCodeClass;

			// The check is repeated under the lock so that only one thread creates _type.
			synchronized (theClass) {
				if (_type == null) {
					// The empty member array matches the exception having no fields.
					StructMember[] _members = {                     };

					_type = _orb().create_exception_tc(id(), "InvalidPolicyInterceptorTypes",
						_members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/interceptor/InvalidPolicyInterceptorTypes:1.0";
	}

	static Class classForName(String className) 	{
		try 		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an unchecked error for callers of type().
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
