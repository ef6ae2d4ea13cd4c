/*
 * Streamable wrapper for a TypedEventLogFactory reference, used for out and inout arguments and
 * Any insertion, with marshalling done by TypedEventLogFactoryHelper.
 */
package org.omg.DsTypedEventLogAdmin;

import org.omg.CORBA.TypeCode;

public final class TypedEventLogFactoryHolder implements org.omg.CORBA.portable.Streamable {
	/**
	 * May stay null; the helper writes null without error.
	 */
	public TypedEventLogFactory value = null;

	public TypedEventLogFactoryHolder() {}

	public TypedEventLogFactoryHolder(TypedEventLogFactory initialValue) {
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i) {
		value = TypedEventLogFactoryHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o) {
		TypedEventLogFactoryHelper.write(o, value);
	}

	public TypeCode _type() {
		return TypedEventLogFactoryHelper.type();
	}
}
