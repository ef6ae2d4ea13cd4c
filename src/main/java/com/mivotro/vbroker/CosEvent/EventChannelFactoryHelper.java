/*
 * Converts between generic CORBA references and the event channel factory interface, and marshals
 * them. Every conversion ends in the private narrow, which returns objects already of the
 * interface unchanged and otherwise wraps the reference's delegate in a new stub. bind and read
 * skip the remote type check, while narrow and extract perform it. The TypeCode, and the stub and
 * TypeCode classes, are created on first use and kept in static fields.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosEventChannelAdmin._EventChannelFactoryStub;

public final class EventChannelFactoryHelper {

	//-----------------------
	// Private static data
	//-----------------------
	private static TypeCode    _type = null;
	private static boolean     _initializing  = false;

	//-----------------------------
	// Public static methods, added
	//-----------------------------
	public static org.omg.CosEventChannelAdmin.EventChannelFactory narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	//------------------------------
	// Private static methods, added
	//------------------------------
	private static org.omg.CosEventChannelAdmin.EventChannelFactory narrow(org.omg.CORBA.Object obj, boolean unchecked) {
		// Null maps to null, and an object already of the interface is returned as is with no type
		// check.
		if (obj == null) return null;
		if (obj instanceof org.omg.CosEventChannelAdmin.EventChannelFactory) return (org.omg.CosEventChannelAdmin.EventChannelFactory)obj;
		// The checked path asks the object itself through _is_a, which may be a remote call, and
		// throws BAD_PARAM on a mismatch; unchecked callers skip this question.
		if (!unchecked && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
		// From here obj must be an ObjectImpl. The new stub shares its delegate, so both reach the
		// same target.
		ObjectImpl   cobj = (ObjectImpl)obj;
		_EventChannelFactoryStub   stub = new _EventChannelFactoryStub();
		stub._set_delegate(cobj._get_delegate());
		return stub;
	}


	//-----------------------------
	// Public static methods, added
	//-----------------------------
	public static org.omg.CosEventChannelAdmin.EventChannelFactory bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory bind(ORB orb, String host) {
		return bind(orb, host, null, null);
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory bind(ORB orb, String host, String key, BindOptions options) {
		// Binding needs the vendor ORB; any other ORB gets BAD_PARAM before a bind is attempted.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		com.mivotro.vbroker.CORBA.ORB _orb = (com.mivotro.vbroker.CORBA.ORB)orb;
		// Binds by this interface's repository id, which is why the result is narrowed unchecked.
		org.omg.CORBA.Object obj = (org.omg.CORBA.Object)_orb.bind(id(), host, key, options);
		return narrow(obj, true);
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory bind(ORB orb, String name, byte[] objectKey) {
		return bind(orb, name, objectKey, null, null);
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory bind(ORB orb, String name, byte[] objectKey, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		com.mivotro.vbroker.CORBA.ORB _orb = (com.mivotro.vbroker.CORBA.ORB)orb;
		// This overload binds by object name and key instead of repository id, and still narrows
		// unchecked.
		org.omg.CORBA.Object obj = (org.omg.CORBA.Object)_orb.bind(name, objectKey, host, options);
		return narrow(obj, true);
	}


	//--------------------------
	// Public static method, IDL
	//--------------------------
	public java.lang.Object read_Object(InputStream _is) {
		return (org.omg.CosEventChannelAdmin.EventChannelFactory)read(_is);
	}

	public void write_Object(OutputStream _os, java.lang.Object val) {
		if (!(val instanceof org.omg.CosEventChannelAdmin.EventChannelFactory)) throw new org.omg.CORBA.BAD_PARAM();
		write(_os, (org.omg.CosEventChannelAdmin.EventChannelFactory)val);
	}

	public String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}


	//----------------------
	// Private static method
	//----------------------
	private static ORB _orb() {
		// Uses the singleton ORB from ORB.init() rather than an application ORB.
		return ORB.init();
	}


	//---------------------------
	// Public static methods, IDL
	//---------------------------
	public static org.omg.CosEventChannelAdmin.EventChannelFactory read(InputStream _is) {
		// The stub class is looked up once and cached, then passed so the stream returns an
		// instance of that stub; the result is narrowed unchecked.
		org.omg.CORBA.Object obj = _is.read_Object(eventChannelFactoryStubClass==null ? (eventChannelFactoryStubClass=loadClass("org.omg.CosEventChannelAdmin._EventChannelFactoryStub")):eventChannelFactoryStubClass);
		return narrow(obj, true);
	}

	public static void write(OutputStream _os, org.omg.CosEventChannelAdmin.EventChannelFactory val) {
		// Only CORBA 2.3 output streams are accepted, and a non-null value must be an ObjectImpl;
		// either failure throws BAD_PARAM.
		if (!(_os instanceof org.omg.CORBA_2_3.portable.OutputStream)) throw new org.omg.CORBA.BAD_PARAM();
		if (val != null && !(val instanceof ObjectImpl)) throw new org.omg.CORBA.BAD_PARAM();
		_os.write_Object(val);
	}

	public static void insert(Any _a, org.omg.CosEventChannelAdmin.EventChannelFactory val) {
		_a.insert_Object(val, type());
	}

	public static org.omg.CosEventChannelAdmin.EventChannelFactory extract(Any _a) {
		// Extraction uses the checked narrow, so a stored reference of another type raises
		// BAD_PARAM.
		return narrow(_a.extract_Object());
	}

	public static TypeCode type() {
		// Built on the first call, with the TypeCode class object serving as the lock around
		// creation.
		if (_type == null) {
			//protect using the TypeCode class as lock
			Class lock = typeCodeClass==null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")):typeCodeClass;
			synchronized(lock) {
				_type = _orb().create_interface_tc(id(), "EventChannelFactory");
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0";
	}

	//------------------------
	// Lazily loaded class refs
	//------------------------
	static Class eventChannelFactoryStubClass;
	static Class typeCodeClass;
	/**
	 * A missing class surfaces as NoClassDefFoundError, an Error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String clsName)
	{
		Class cls;
		try {
			cls = Class.forName(clsName);
		}
		catch(ClassNotFoundException cce) {
			throw new NoClassDefFoundError(cce.getMessage());
		}
		return cls;
	}
}
