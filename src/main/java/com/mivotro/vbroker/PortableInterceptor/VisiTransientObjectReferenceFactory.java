package com.mivotro.vbroker.PortableInterceptor;

/**
 * VisiObjectReferenceFactory for transient POAs: it also carries the creation time of the POA,
 * which the object keys of its references contain.
 */
public abstract class VisiTransientObjectReferenceFactory
	extends VisiObjectReferenceFactory
	implements org.omg.CORBA.portable.StreamableValue
{
	/**
	 * The POA's creation time in two 32-bit parts; the transient template's make_object puts them
	 * back together as s * 2147483647 + us.
	 */
	public int server_creation_time_s;
	public int server_creation_time_us;

	public VisiTransientObjectReferenceFactory () { super(); }

	public java.lang.String toString() {
		StringBuffer buf = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory {");
		buf.append("\n");
		buf.append("int server_creation_time_s=");
		buf.append(server_creation_time_s);
		buf.append(",\n");
		buf.append("int server_creation_time_us=");
		buf.append(server_creation_time_us);
		buf.append("\n");
		buf.append("}");
		return buf.toString();
	}

	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory))
			return false;
		com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory comparison = (com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory)obj;
		// Equal only if the inherited equals holds and both time fields match as well.
		return super.equals(obj)
			&& server_creation_time_s == comparison.server_creation_time_s
			&& server_creation_time_us == comparison.server_creation_time_us;
	}

	public org.omg.CORBA.TypeCode _type() { return VisiTransientObjectReferenceFactoryHelper.type(); }

	/**
	 * The factory's state first, then the two time fields, in the order _write writes them.
	 */
	public void _read(org.omg.CORBA.portable.InputStream istream) {
		super._read(istream);
		server_creation_time_s = istream.read_long();
		server_creation_time_us = istream.read_long();
	}

	/**
	 * Must stay in step with _read: the inherited state first, then the seconds part, then the
	 * microseconds part, each as a CORBA long.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream ostream) {
		super._write(ostream);
		ostream.write_long(server_creation_time_s);
		ostream.write_long(server_creation_time_us);
	}

	private static String[] _truncatable_ids = {
		"IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory:1.0",
	};
	public String[] _truncatable_ids() { return _truncatable_ids; }
}
