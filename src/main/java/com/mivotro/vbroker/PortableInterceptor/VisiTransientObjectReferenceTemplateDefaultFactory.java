package com.mivotro.vbroker.PortableInterceptor;

/**
 * Value factory that unmarshals a VisiTransientObjectReferenceTemplate as a VisiTransientObjectReferenceTemplateImpl bound to the ORB it was registered with.
 */
public class VisiTransientObjectReferenceTemplateDefaultFactory implements org.omg.CORBA.portable.ValueFactory {

	private org.omg.CORBA.ORB _orb;

	public VisiTransientObjectReferenceTemplateDefaultFactory(org.omg.CORBA.ORB orb) {
		_orb = orb;
	}

	public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is) {
		// A fresh instance per value, so each unmarshalled template gets this factory's ORB and
		// fills its own fields from the stream.
		return is.read_value(new VisiTransientObjectReferenceTemplateImpl(_orb));
	}
}
