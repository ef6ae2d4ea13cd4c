/*
 * Defines the transient variant of the template value: the state of its transient factory parent,
 * followed by a server id, an ORB id and an adapter name sequence, marshaled as a streamable
 * value. _write emits the parent's state and then the three fields, and _read must consume them in
 * that same order. _type delegates to the matching helper's cached TypeCode. toString and equals
 * each guard re-entrant calls on cyclic graphs with a per-thread map, keyed by the current Thread
 * and created lazily under a lock on this instance.
 */
package com.mivotro.vbroker.PortableInterceptor;

import java.util.Hashtable;

public abstract class VisiTransientObjectReferenceTemplate 
	extends VisiTransientObjectReferenceFactory
	implements org.omg.CORBA.portable.StreamableValue,
	org.omg.PortableInterceptor.ObjectReferenceTemplate
{
	public java.lang.String m_server_id;
	public java.lang.String m_orb_id;
	public java.lang.String[] m_adapter_name;

	// per-thread marker that stops endless recursion when printing cyclic values
	private transient Hashtable _printMap = null;
	/**
	 * Produces a readable dump of the fields. A nested call on this thread while the dump is
	 * already running appends "..." instead, and null items print as null, so {"x",null} shows a
	 * null second element.
	 */
	public java.lang.String toString() {
		StringBuffer buf = new StringBuffer("valuetype com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate {");
		Thread current = Thread.currentThread();
		boolean init = false;
		// Only the thread that creates the map sees init as true, and it skips the lookup because
		// the new map is empty.
		if (_printMap == null)
			synchronized (this) {
				if (_printMap == null) {
					init = true;
					_printMap = new Hashtable();
				}
			}
		if (init || _printMap.get(current) == null) {
			_printMap.put(current, this);
			buf.append("\n");
			buf.append("java.lang.String m_server_id=");
			buf.append(m_server_id != null ? "\"" + m_server_id +  "\"" : null);
			buf.append(",\n");
			buf.append("java.lang.String m_orb_id=");
			buf.append(m_orb_id != null ? "\"" + m_orb_id +  "\"" : null);
			buf.append(",\n");
			buf.append("java.lang.String[] m_adapter_name=");
			buf.append("{");
			if (m_adapter_name == null)
				buf.append(m_adapter_name);
			else {
				for(int i = 0; i < m_adapter_name.length; i++) {
					buf.append(m_adapter_name[i] != null ? "\"" + m_adapter_name[i] +  "\"" : null);
						if (i < m_adapter_name.length - 1)
						buf.append(",");
				}
			}
			buf.append("}");
			buf.append("\n");
			// Removing this thread's entry lets a later top-level toString print the fields again.
			_printMap.remove(current);
		}
		else
			buf.append("...");
		buf.append("}");
		return buf.toString();
	}
	// per-thread marker that stops endless recursion when comparing cyclic values
	private transient java.util.Hashtable _cmpMap = null;
	/**
	 * Identity and null are decided first. After that, a re-entrant call from this thread returns
	 * whether obj is the object already under comparison, which stops cyclic recursion. Otherwise
	 * the fields are compared in order, stopping at the first mismatch.
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		Thread current = Thread.currentThread();
		boolean init = false;
		if (_cmpMap == null)
			synchronized (this) {
				if (_cmpMap == null) {
					init = true;
					_cmpMap = new Hashtable();
				}
			}
		if (! init) {
			Object other = _cmpMap.get(current);
			if (other != null)
				return (obj == other);
		}
		if (obj instanceof com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate) {
			_cmpMap.put(current, obj);
			com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate comparison = (com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate)obj;
			boolean comp = true;
			comp = comp && ( m_server_id ==  comparison.m_server_id || ( m_server_id != null && comparison.m_server_id != null &&  m_server_id.equals(comparison.m_server_id)));
			if (comp) {
				comp = comp && (m_orb_id ==  comparison.m_orb_id || (m_orb_id != null && comparison.m_orb_id != null && m_orb_id.equals(comparison.m_orb_id)));
				if (comp) {
					// A null adapter name array equals only another null array.
					comp = comp && (m_adapter_name == comparison.m_adapter_name || (m_adapter_name != null && comparison.m_adapter_name != null && m_adapter_name.length ==  comparison.m_adapter_name.length));
					// Elements are compared only after the length check passed; a pair matches
					// when both are null or String.equals is true, so {"p","q"} and {"p","r"}
					// differ at the second element.
					int i = 0;
					while (comp && m_adapter_name != null && i < m_adapter_name.length) {
						comp = comp && (m_adapter_name[i] ==  comparison.m_adapter_name[i] || (m_adapter_name[i] != null && comparison.m_adapter_name[i] != null && m_adapter_name[i].equals(comparison.m_adapter_name[i])));
						i++;
					}
				}
			}
			// Clears the marker so that a later comparison on this thread does not take the
			// re-entrant shortcut.
			_cmpMap.remove(current);
			return comp;
		}
		else
			return false;
	}
	public org.omg.CORBA.TypeCode _type() { return  VisiTransientObjectReferenceTemplateHelper.type(); }
	public VisiTransientObjectReferenceTemplate () { super(); }
	/**
	 * Reads the parent's state first, then the three fields in the same order _write sends them.
	 */
	public void _read(org.omg.CORBA.portable.InputStream istream) {
		super._read(istream);
		 m_server_id =  istream.read_string();
		 m_orb_id =  istream.read_string();
		 m_adapter_name =  org.omg.PortableInterceptor.AdapterNameHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream) {
		super._write(ostream);
		ostream.write_string( m_server_id);
		ostream.write_string( m_orb_id);
		org.omg.PortableInterceptor.AdapterNameHelper.write(ostream, m_adapter_name);
	}
	/**
	 * Repository id list returned by _truncatable_ids; one array instance is shared by all calls.
	 */
	private static String[] _truncatable_ids = {
		"IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate:1.0",
	};
	public String[] _truncatable_ids() { return _truncatable_ids; }
}
