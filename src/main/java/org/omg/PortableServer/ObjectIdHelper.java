package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * ObjectId is an alias of an octet sequence; the bytes are passed as given.
 */
public final class ObjectIdHelper {

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	private static TypeCode _type;

	/**
	 * A shared zero-length array, handed out for empty object ids instead of a new one.
	 */
	public static final byte[] EMPTY_LIST = {};

	static Class typeCodeClass;

	public static byte[] read(InputStream input) {
		return OctetSeqHelper.read(input);
	}

	public static void write(OutputStream output, byte[] val) {
		OctetSeqHelper.write(output, val);
	}

	/**
	 * The TypeCode is set first so the Any carries the ObjectId alias rather than a plain octet
	 * sequence.
	 */
	public static void insert(Any any, byte[] val) {
		any.type(type());
		any.insert_Streamable(new ObjectIdHolder(val));
	}

	public static byte[] extract(Any any) {
		// extract reads from the Any's own stream without checking its TypeCode.
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			// This locks the TypeCode class object, the same lock the other helpers use.
			synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
					: typeCodeClass) {
				if (_type == null) {
					org.omg.CORBA.TypeCode comp = OctetSeqHelper.type();
					// The alias over the octet sequence makes the TypeCode report the ObjectId
					// repository id.
					_type = _orb().create_alias_tc(id(), "ObjectId", comp);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/PortableServer/ObjectId:1.0";
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
