/*
 * Converts object references to the TimerEventHandler type and moves them through Any values and
 * streams. narrow either reuses a reference that already has the interface or wraps its delegate
 * in a new _TimerEventHandlerStub; read, extract and the bind methods all end there. The interface
 * TypeCode is created once, on first use.
 */
package org.omg.CosTimerEvent;

public final class TimerEventHandlerHelper {
  private static org.omg.CORBA.TypeCode _type = null;
  private static final java.lang.String _id = "IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0";
  public static void insert(org.omg.CORBA.Any a, org.omg.CosTimerEvent.TimerEventHandler that) {
    // References go into an Any as object references tagged with the interface TypeCode.
    a.insert_Object(that, type());
  }
  public static org.omg.CosTimerEvent.TimerEventHandler extract(org.omg.CORBA.Any a) {
    // Extraction uses the checked narrow, which may ask the object whether it supports the
    // interface.
    return narrow(a.extract_Object());
  }
  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      synchronized (typeCodeClass == null ? (typeCodeClass = classFor("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null)
        {
          java.lang.String typeName = "TimerEventHandler";
          _type = _orb().create_interface_tc(id(), typeName);
        }
      }
    }
    return _type;
  }
  public static java.lang.String id() { return _id; }
  public static org.omg.CosTimerEvent.TimerEventHandler read(org.omg.CORBA.portable.InputStream is) {
    // read_Object is given the stub class so the ORB can build the right proxy, and the unchecked
    // narrow follows because the stream already carries the typed reference.
    return narrow(is.read_Object(timerEventHandlerStubClass == null ? (timerEventHandlerStubClass = classFor("org.omg.CosTimerEvent._TimerEventHandlerStub")) : timerEventHandlerStubClass), true);
  }
  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CosTimerEvent.TimerEventHandler data) {
    // A non-null reference must be an ObjectImpl, since that is what gets marshalled; null passes
    // through and is written as a nil reference.
    if ( data != null ) {
	    if (data instanceof org.omg.CORBA.portable.ObjectImpl) {
	    } else {
	      throw new org.omg.CORBA.BAD_PARAM();
	    }
    }
    os.write_Object(data);
  }
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
  /**
   * Null maps to null and a reference that already has the interface is only cast; otherwise, if
   * the check is skipped or _is_a confirms the type, a new stub shares the target's delegate, so
   * both use the same connection.
   */
  private static org.omg.CosTimerEvent.TimerEventHandler narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null) {
      return null;
    } else if (obj instanceof org.omg.CosTimerEvent.TimerEventHandler) {
      return (org.omg.CosTimerEvent.TimerEventHandler)obj;
    } else if ((is_a) || obj._is_a(id())) {
      org.omg.CORBA.portable.ObjectImpl target = (org.omg.CORBA.portable.ObjectImpl)obj;
      _TimerEventHandlerStub stub = new _TimerEventHandlerStub();
      stub._set_delegate(target._get_delegate());
      return stub;
    } else {
      // Reached only for a checked narrow whose object reports that it lacks the interface.
      throw new org.omg.CORBA.BAD_PARAM();
    }
  }
  public static org.omg.CosTimerEvent.TimerEventHandler narrow(org.omg.CORBA.Object obj) {
    return narrow(obj,false);
  }
  /**
   * Trusts the caller about the type and never calls _is_a.
   */
  public static org.omg.CosTimerEvent.TimerEventHandler unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj,true);
  }
  public static org.omg.CosTimerEvent.TimerEventHandler bind(org.omg.CORBA.ORB org) {
    // Passes null name, host and options, leaving the choice of instance to the ORB's bind.
    return TimerEventHandlerHelper.bind(org, null, (String)null, null);
  }
  public static org.omg.CosTimerEvent.TimerEventHandler bind(org.omg.CORBA.ORB org, String name) {
    return TimerEventHandlerHelper.bind(org, name, (String)null, null);
  }
  public static org.omg.CosTimerEvent.TimerEventHandler bind(org.omg.CORBA.ORB org, String name, String host, com.mivotro.vbroker.CORBA.BindOptions opts) {
    // Binding is available only on the vendor ORB; any other ORB gets BAD_PARAM.
    if ( org instanceof com.mivotro.vbroker.CORBA.ORB ) {
	    com.mivotro.vbroker.CORBA.ORB org_ = (com.mivotro.vbroker.CORBA.ORB) org;
      // The ORB's bind already asked for this repository id, so the type check is skipped.
      return TimerEventHandlerHelper.narrow(org_.bind(TimerEventHandlerHelper.id(), name, host, opts), true);
    }
    throw new org.omg.CORBA.BAD_PARAM();
  }
  public static org.omg.CosTimerEvent.TimerEventHandler bind(org.omg.CORBA.ORB org, String name, byte key[]) {
    return TimerEventHandlerHelper.bind(org, name, key, null, null);
  }
  public static org.omg.CosTimerEvent.TimerEventHandler bind(org.omg.CORBA.ORB org, String name, byte key[], String host, com.mivotro.vbroker.CORBA.BindOptions opts) {
    if ( org instanceof com.mivotro.vbroker.CORBA.ORB ) {
	    com.mivotro.vbroker.CORBA.ORB org_ = (com.mivotro.vbroker.CORBA.ORB) org;
      // Binds by name and object key rather than by repository id.
      return TimerEventHandlerHelper.narrow(org_.bind(name, key, host, opts), true);
    }
    throw new org.omg.CORBA.BAD_PARAM();
  }
  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
    return read(is);
  }
  public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object obj) {
    // Accepts only TimerEventHandler instances, which rejects other objects with BAD_PARAM before
    // the cast.
    if ( !(obj instanceof org.omg.CosTimerEvent.TimerEventHandler) ) throw new org.omg.CORBA.BAD_PARAM();
    write(os, (org.omg.CosTimerEvent.TimerEventHandler) obj);
  }
  public java.lang.String get_id() { return id(); }
  public org.omg.CORBA.TypeCode get_type() { return type(); }
  static Class timerEventHandlerStubClass;
  static Class typeCodeClass;
  private static boolean _initializing = false;
  static Class classFor(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
