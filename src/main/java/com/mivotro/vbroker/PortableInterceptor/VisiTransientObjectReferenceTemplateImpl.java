package com.mivotro.vbroker.PortableInterceptor;

/**
 * Object reference template of a transient POA; its references carry the POA's creation time, so
 * they stop working once that POA is gone.
 */
public class VisiTransientObjectReferenceTemplateImpl extends VisiTransientObjectReferenceTemplate {

	/**
	 * Not marshalled; the value factory supplies it when the template is unmarshalled.
	 */
	private transient org.omg.CORBA.ORB _orb;

	/**
	 * For unmarshalling; the fields come from the stream.
	 */
	public VisiTransientObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb) {
		_orb = orb;
	}

	public VisiTransientObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb, String server_id, String orb_id, String[] adapter_name) {
		_orb = orb;
		m_server_id = server_id;
		m_orb_id = orb_id;
		m_adapter_name = adapter_name;
	}

	public String server_id() {
		return m_server_id;
	}

	public String orb_id() {
		return m_orb_id;
	}

	public String[] adapter_name() {
		return m_adapter_name;
	}

	/**
	 * The creation time is put back together the way the POA split it into the two fields.
	 */
	public org.omg.CORBA.Object make_object(String repository_id, byte[] id) {
		// The cast to long comes before the multiply so it cannot overflow int. Example: s = 2, us
		// = 5 gives 2 * 2147483647 + 5 = 4294967299.
		long creation_time = (long) server_creation_time_s * 2147483647L + server_creation_time_us;
		return VisiObjectReferenceTemplateImpl.make_object(_orb, this, repository_id, id, creation_time);
	}
}
