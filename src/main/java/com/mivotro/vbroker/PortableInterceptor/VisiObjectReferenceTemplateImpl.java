package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.orb.TransientId;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.INTERNAL;

/**
 * Object reference template of a persistent POA. make_object builds the reference the POA itself
 * would build: the IOR template with the object key for the POA name and object id.
 */
public class VisiObjectReferenceTemplateImpl extends VisiObjectReferenceTemplate {

	/**
	 * Not part of the marshalled state; an unmarshalled template gets it from its value factory.
	 */
	private transient org.omg.CORBA.ORB _orb;

	/**
	 * For unmarshalling; the fields come from the stream.
	 */
	public VisiObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb) {
		_orb = orb;
	}

	public VisiObjectReferenceTemplateImpl(org.omg.CORBA.ORB orb, String server_id, String orb_id, String[] adapter_name) {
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

	public org.omg.CORBA.Object make_object(String repository_id, byte[] id) {
		// Creation time 0, since only a TRANSIENT key_type puts a creation time into the key.
		return make_object(_orb, this, repository_id, id, 0);
	}

	/**
	 * The object key follows the factory's key_type as the POA builds it: a transient key with the
	 * POA's creation time, a service key, or a persistent key naming the type.
	 */
	static org.omg.CORBA.Object make_object(org.omg.CORBA.ORB orb, VisiObjectReferenceFactory factory,
		String repository_id, byte[] id, long creation_time) {
		com.mivotro.vbroker.orb.ORB vbOrb = (com.mivotro.vbroker.orb.ORB) orb;
		ObjectId key;
		switch (factory.key_type) {
		case TRANSIENT:
			key = new TransientId(vbOrb, factory.full_poa_name, id, creation_time);
			break;
		case SERVICE:
			key = new ServiceId(vbOrb, factory.full_poa_name, id);
			break;
		default:
			String strid = null;
			try {
				// ISO-8859-1 maps each byte to exactly one char, so every byte of the id passes
				// unchanged into the string key.
				strid = new String(id, "8859_1");
			} catch (UnsupportedEncodingException ex) {
				// The checked exception is rethrown as the CORBA system exception INTERNAL.
				throw new INTERNAL("Error converting bytearray to string");
			}
			key = new PersistentId(vbOrb, repository_id, strid, factory.full_poa_name);
		}
		IORValue ior = new IORValueImpl(vbOrb, factory.ior_template);
		// The reference gets the requested repository id, not the template's own type id.
		ior.type_id = repository_id;
		for (int i = 0; i < ior.profiles.length; i++) {
			// Only ProfileBodyValue profiles get the new key and are marked dirty; all other
			// profiles stay as they came from the template.
			if (ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) {
				((com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i]).object_key = key;
				((com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i]).dirty();
			}
		}
		return vbOrb.iorToObject(ior);
	}
}
