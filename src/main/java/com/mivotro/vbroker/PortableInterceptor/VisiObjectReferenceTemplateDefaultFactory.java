package com.mivotro.vbroker.PortableInterceptor;

/**
 * Value factory that unmarshals a VisiObjectReferenceTemplate as a VisiObjectReferenceTemplateImpl bound to the ORB it was registered with.
 */
public class VisiObjectReferenceTemplateDefaultFactory implements org.omg.CORBA.portable.ValueFactory {

	private org.omg.CORBA.ORB _orb;

	public VisiObjectReferenceTemplateDefaultFactory(org.omg.CORBA.ORB orb) {
		_orb = orb;
	}

	/**
	 * A fresh instance per value, so each unmarshalled template gets this factory's ORB and fills
	 * its own fields from the stream.
	 */
	public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is) {
		return is.read_value(new VisiObjectReferenceTemplateImpl(_orb));
	}
}
