/*
 * Converts between generic CORBA references and EventLogFactory. It covers narrowing, marshaling
 * on streams and in Any values, and a lazily built interface TypeCode keyed by the repository id
 * from id(). When a reference of another class is narrowed, its delegate is wrapped in a new
 * _EventLogFactoryStub, so the stub and the original share one delegate.
 */
package org.omg.DsEventLogAdmin;

public final class EventLogFactoryHelper {

  public static org.omg.DsEventLogAdmin.EventLogFactory narrow(org.omg.CORBA.Object ref) {
    return narrow(ref, false);
  }

  public static org.omg.DsEventLogAdmin.EventLogFactory unchecked_narrow(org.omg.CORBA.Object ref) {
    return narrow(ref, true);
  }

  /**
   * Null yields null, and an object that already implements the interface is returned as is.
   * Otherwise the checked form (is_a false) asks the reference through _is_a, which may be a
   * remote call, and throws BAD_PARAM if refused; the unchecked form skips that test. The
   * reference must be an ObjectImpl for its delegate to be taken.
   */
  private static org.omg.DsEventLogAdmin.EventLogFactory narrow(org.omg.CORBA.Object ref, boolean is_a) {
    if (ref == null)
      return null;
    if (ref instanceof org.omg.DsEventLogAdmin.EventLogFactory)
      return (org.omg.DsEventLogAdmin.EventLogFactory) ref;
    else if (!is_a && !ref._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) ref;
    org.omg.DsEventLogAdmin._EventLogFactoryStub stub = new org.omg.DsEventLogAdmin._EventLogFactoryStub();
    stub._set_delegate(obj._get_delegate());
    return stub;
  }

  // Read/write/type methods...
  public Object read_Object (org.omg.CORBA.portable.InputStream is) {
    return read(is);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream os, Object val) {
    // Null fails the instanceof test too, so it is rejected here with BAD_PARAM even though the
    // static write accepts it.
    if (!(val instanceof org.omg.DsEventLogAdmin.EventLogFactory))
      throw new org.omg.CORBA.BAD_PARAM();
    write(os, (org.omg.DsEventLogAdmin.EventLogFactory) val);
  }

  public String get_id () {
    return id();
  }

  public org.omg.CORBA.TypeCode get_type () {
    return type();
  }

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsEventLogAdmin.EventLogFactory read(org.omg.CORBA.portable.InputStream is) {
    // The stub class is loaded on first use, cached and passed to read_Object; the unchecked
    // narrow then skips _is_a, so reading adds no extra remote check.
    return narrow(is.read_Object(eventLogFactoryStubClass == null ? (eventLogFactoryStubClass = class$("org.omg.DsEventLogAdmin._EventLogFactoryStub")) : eventLogFactoryStubClass), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.DsEventLogAdmin.EventLogFactory val) {
    if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();
    os.write_Object(val);
  }

  public static void insert (org.omg.CORBA.Any a, org.omg.DsEventLogAdmin.EventLogFactory that) {
    a.insert_Object(that, type());
  }

  public static org.omg.DsEventLogAdmin.EventLogFactory extract (org.omg.CORBA.Any a) {
    return narrow(a.extract_Object());
  }

  private static org.omg.CORBA.TypeCode _type;
  /**
   * Double-checked: the outer test avoids locking once the TypeCode exists, and the inner test
   * under the lock on the TypeCode class keeps two threads from each building one.
   */
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      synchronized (typeCodeClass == null ? (typeCodeClass = class$("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "EventLogFactory");
        }
      }
    }
    return _type;
  }

  private static boolean _initializing;

  public static String id () {
    return "IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0";
  }

  static java.lang.Class eventLogFactoryStubClass = null;
  static java.lang.Class typeCodeClass = null;

  // Loads a class by name, turning a missing class into an error
  static java.lang.Class class$(java.lang.String s) {
    try {
      return java.lang.Class.forName(s);
    }
    catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
}
