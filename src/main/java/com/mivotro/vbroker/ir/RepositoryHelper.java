/*
 * Static helper for the Repository interface: it narrows generic object references, binds through
 * the vendor ORB, marshals references on streams and Anys, and builds the interface TypeCode once.
 * Narrowing returns an object that already implements Repository as it is. Otherwise, after an
 * optional remote _is_a check, it wraps the reference's delegate in a new _RepositoryStub.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RepositoryHelper
{
	private static TypeCode _type;
	private static boolean _initializing;
	static Class _repositoryStubClass;
	static Class _typeCodeClass;

	public static Repository narrow(org.omg.CORBA.Object object) {
		return narrow(object, false);
	}

	public static Repository unchecked_narrow(org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	/**
	 * A checked narrow asks the remote object whether it supports id() and throws BAD_PARAM if
	 * not; the unchecked form skips that round trip. The new stub shares the original reference's
	 * delegate, so both talk to the same target.
	 */
	private static Repository narrow(org.omg.CORBA.Object obj, boolean unchecked) {
		if (obj == null)
			return null;
		else if (obj instanceof Repository)
			return (Repository) obj;
		
		if (!unchecked) {
			if (!obj._is_a(id()))
				throw new BAD_PARAM();
		}

		ObjectImpl object;
		object = (ObjectImpl) obj;
		_RepositoryStub stub = new _RepositoryStub();
		stub._set_delegate(object._get_delegate());
		return stub;
	}

	public static Repository bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	public static Repository bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	/**
	 * Only the vendor ORB offers bind, so any other ORB gets BAD_PARAM; the bound reference is
	 * then narrowed without an _is_a call.
	 */
	public static Repository bind(ORB orb, String name, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object objRef = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options);
		return narrow(objRef, true);
	}

	public static Repository bind(ORB orb, String name, byte imr_key[]) {
		return bind(orb, name, imr_key, null, null);
	}

	public static Repository bind(ORB orb, String name, byte imr_key[], String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object objRef = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, imr_key, host, options);
		return narrow(objRef, true);
	}

	public Object read_Object(InputStream in) {
		return read(in);
	}

	public void write_Object(OutputStream out, Object obj) {
		if (!(obj instanceof Repository))
			throw new BAD_PARAM();
		else {
			write(out, (Repository) obj);
			return;
		}
	}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static Repository read(InputStream in) {
		// The stub class is loaded on first use and cached. Passing it to read_Object has the
		// stream build an instance of that stub class for the reference it reads.
		org.omg.CORBA.Object obj = in.read_Object((_repositoryStubClass == null) ? _repositoryStubClass = classForName("com.mivotro.vbroker.ir._RepositoryStub") : _repositoryStubClass);
		return narrow(obj, true);
	}

	public static void write(OutputStream out, Repository value) {

		// Null passes this check, and any non-null value that is not an ObjectImpl is rejected
		// with BAD_PARAM.
		if (value != null && !(value instanceof ObjectImpl))
			throw new BAD_PARAM();

		out.write_Object(value);
	}

	public static void insert(Any any, Repository value) {
		any.insert_Object(value, type());
	}

	public static Repository extract(Any any) {
		return narrow(any.extract_Object());
	}

	public static TypeCode type() {
		// Uses double-checked creation with the TypeCode Class object as the monitor; the TypeCode
		// is built once from id() and the name Repository.
		if (_type == null) {
			Class class1 = (_typeCodeClass == null) ? _typeCodeClass = classForName("org.omg.CORBA.TypeCode") : _typeCodeClass;
			synchronized (class1) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "Repository");
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/ir/Repository:1.0";
	}

	/**
	 * A missing class becomes a NoClassDefFoundError carrying the same message.
	 */
	static Class classForName(String fqcn) {
		try {
			return Class.forName(fqcn);
		}
		catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
