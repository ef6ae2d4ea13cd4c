/*
 * Supports the TimeService interface: it turns generic object references into typed TimeService
 * references, moves them through streams and Any values, and builds the chains of object wrappers
 * placed around client stubs and server servants. There are two class lists, one for clients and
 * one for servers. Each starts with the untyped wrapper class and can be changed at run time. The
 * stub and the servant call createClientObjectWrapper or createServerObjectWrapper, and both pass
 * a copy of the current list to composeChain. A stub builds its chain when its delegate is set, so
 * later list changes do not affect stubs that already exist.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.CORBA.BindOptions;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for org.omg.FriendlyTime.TimeService interface type.
 */
public final class TimeServiceHelper {

	/**
	 * Class objects filled on first use through loadClass; the null checks let the two static
	 * blocks share one lookup of the untyped wrapper class.
	 */
	static Class untypedTimeServiceObjectWrapperClass;
	static Class timeServiceStubClass;
	static Class typeCodeClass;

//
// Client object wrapper
//
	private static Vector _clientObjectWrapperClasses = new Vector();

	/**
	 * List order decides wrapper order: index 0 becomes the outermost link, so a class appended
	 * here runs closest to the stub.
	 */
	public static void addClientObjectWrapperClass(ORB orb, Class cl) {
		_clientObjectWrapperClasses.addElement(cl);
	}

	/**
	 * Vector.removeElement drops only the first equal entry, so a class added twice stays in the
	 * list once.
	 */
	public static void removeClientObjectWrapperClass(ORB orb, Class cl) {
		_clientObjectWrapperClasses.removeElement(cl);
	}

	static {
		// Registers the untyped wrapper by default, so the client chain holds a real link unless
		// that class is removed.
		_clientObjectWrapperClasses.addElement((untypedTimeServiceObjectWrapperClass != null) ? untypedTimeServiceObjectWrapperClass : ( untypedTimeServiceObjectWrapperClass = loadClass("org.omg.FriendlyTime._untypedTimeServiceObjectWrapper")));
	}

	static TimeServiceOperations createClientObjectWrapper(_TimeServiceStub self) {
		try {
			Class classList[] = new Class[_clientObjectWrapperClasses.size()];
			_clientObjectWrapperClasses.copyInto(classList);

			// Innermost link that hands each call to the stub's _vis_ methods, which carry out the
			// actual invocation.
			_clientTimeServiceStubObjectWrapper base = new _clientTimeServiceStubObjectWrapper();
			base._set_stub(self);
			TimeServiceOperations result = composeChain(classList, base, self, self._orb());
			// Squash 'stub' if the chain is empty
			return result==base?null:result;
		} catch (Exception e) {
			// Any failure while building the chain reaches the caller as a CORBA UNKNOWN that
			// carries the exception text.
			UNKNOWN x = new UNKNOWN(e.toString());
			throw x;
		}
	}

//
// Server object wrapper
//
	private static Vector _serverObjectWrapperClasses = new Vector();

	public static void addServerObjectWrapperClass(ORB orb, Class cl) {
		_serverObjectWrapperClasses.addElement(cl);
	}

	public static void removeServerObjectWrapperClass(ORB orb, Class cl) {
		_serverObjectWrapperClasses.removeElement(cl);
	}

	static {
		_serverObjectWrapperClasses.addElement((untypedTimeServiceObjectWrapperClass != null) ? untypedTimeServiceObjectWrapperClass : ( untypedTimeServiceObjectWrapperClass = loadClass("org.omg.FriendlyTime._untypedTimeServiceObjectWrapper")));
	}

	/**
	 * The servant itself is the innermost link, so with an empty list the result is the servant,
	 * and TimeServicePOA then drops the wrapper.
	 */
	static TimeServiceOperations createServerObjectWrapper(TimeServicePOA self) {
		try {
			Class classList[] = new Class[_serverObjectWrapperClasses.size()];
			_serverObjectWrapperClasses.copyInto(classList);

			TimeServiceOperations result = composeChain(classList, self, self, self._orb());
			return result;
		} catch (Exception e) {
			UNKNOWN x = new UNKNOWN(e.toString());
			throw x;
		}
	}

	/**
	 * Wraps from the last class to the first. For classes [A, B] and base C, B is linked to C,
	 * then A to B, so A is called first. Each class needs a public no-argument constructor and
	 * must extend TimeServiceObjectWrapper, or the failure becomes UNKNOWN.
	 */
	private static TimeServiceOperations composeChain(Class[] wrapper, TimeServiceOperations chain,
					TimeServiceOperations target, ORB orb) {
		try {
			for (int i = wrapper.length - 1; i >= 0; --i ) {
				chain =((TimeServiceObjectWrapper)wrapper[i].newInstance())._set_next(orb, chain, target);
			}
			return chain;
		} catch (Exception e) {
			UNKNOWN x = new UNKNOWN(e.toString());
			throw x;
		}
	}

  public static TimeService narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static TimeService unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * A checked narrow asks the object through _is_a whether it supports this interface id and
   * throws BAD_PARAM if it does not; an unchecked narrow skips this. Otherwise a new stub shares
   * the reference's delegate, and setting that delegate builds the stub's client chain.
   */
  private static TimeService narrow(org.omg.CORBA.Object obj, boolean unchecked_narrow) {
    if (obj == null)
      return null;
    else if (obj instanceof TimeService)
      return (TimeService)obj;
    else if (!unchecked_narrow && !obj._is_a(id()))
			throw new BAD_PARAM();
    else {
      org.omg.CORBA.portable.Delegate delegate =
        ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
      _TimeServiceStub stub = new _TimeServiceStub();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  public static TimeService bind(ORB orb) { return bind(orb, null, null, null); }
  public static TimeService bind(ORB orb, String obj_name) { return bind(orb, obj_name, null, null); }
  /**
   * Only the vendor ORB subclass offers bind, so any other ORB gives BAD_PARAM; the narrow is
   * unchecked because the lookup already used this interface id.
   */
  public static TimeService bind(ORB orb, String obj_name, String host, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), obj_name, host, options), true);
  }
  public static TimeService bind(ORB orb, String obj_name, byte[] adapter_name) { return bind(orb, obj_name, adapter_name, null, null); }
  public static TimeService bind(ORB orb, String obj_name, byte []adapter_name, String host, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(obj_name, adapter_name, host, options), true);
  }

  public Object read_Object(InputStream in) {
    return (Object)read(in);
  }
  public void write_Object(OutputStream out, Object obj) {
    if (!(obj instanceof TimeService)) throw new BAD_PARAM();
    write(out, (TimeService) obj);
  }

  public String get_id() { return id(); }

  public TypeCode get_type() { return type(); }
  private static ORB _orb() { return ORB.init(); }

	/**
	 * Reads the reference with _TimeServiceStub as the preferred stub class, then narrows it
	 * without a remote type check.
	 */
	public static TimeService read(InputStream in) {
    return narrow(in.read_Object((timeServiceStubClass != null) ? timeServiceStubClass : (timeServiceStubClass = loadClass("org.omg.FriendlyTime._TimeServiceStub"))), true);
  }
  public static void write(OutputStream out, TimeService v) {
    // Null is written as a null reference; any other value must be an ObjectImpl, or BAD_PARAM is
    // thrown.
    if (v != null && !(v instanceof ObjectImpl)) throw new BAD_PARAM();
    out.write_Object(v);
  }

  public static void insert(Any a, TimeService v) {
    a.insert_Object(v, type());
  }

  public static TimeService extract(Any a) {
    return narrow(a.extract_Object());
  }

  private static TypeCode _type;
  /**
   * Builds the interface TypeCode once on the default ORB. A second null check inside the lock,
   * which is held on the TypeCode Class object, lets only the first of several concurrent callers
   * create it.
   */
  public static TypeCode type() {
    if (_type == null)
      synchronized ((typeCodeClass != null) ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "TimeService");
      }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/FriendlyTime/TimeService:1.0";
  }
  /**
   * Turns a missing class into NoClassDefFoundError, which is unchecked and so can be thrown from
   * static initialisers.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
	private static boolean _initializing;
}
