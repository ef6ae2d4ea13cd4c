/*
 * Converts between generic CORBA references and EventLog. It handles checked and unchecked
 * narrowing, reading and writing references on streams, placing them in Any values, and a cached
 * interface TypeCode built from id(). Narrowing a reference of another class produces a new
 * _EventLogStub that reuses the reference's delegate.
 */
package org.omg.DsEventLogAdmin;

public final class EventLogHelper {

  public static org.omg.DsEventLogAdmin.EventLog narrow(org.omg.CORBA.Object ref) {
    return narrow(ref, false);
  }

  public static org.omg.DsEventLogAdmin.EventLog unchecked_narrow(org.omg.CORBA.Object ref) {
    return narrow(ref, true);
  }

  /**
   * A null reference gives null, and an EventLog instance is returned unchanged. Otherwise, only
   * the checked path consults _is_a and throws BAD_PARAM when the id is not supported. Both paths
   * then cast to ObjectImpl to reach the delegate.
   */
  private static org.omg.DsEventLogAdmin.EventLog narrow(org.omg.CORBA.Object ref, boolean is_a) {
    if (ref == null)
      return null;
    if (ref instanceof org.omg.DsEventLogAdmin.EventLog)
      return (org.omg.DsEventLogAdmin.EventLog) ref;
    else if (!is_a && !ref._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) ref;
    org.omg.DsEventLogAdmin._EventLogStub stub = new org.omg.DsEventLogAdmin._EventLogStub();
    stub._set_delegate(obj._get_delegate());
    return stub;
  }

  // Read/write/type methods...
  public Object read_Object (org.omg.CORBA.portable.InputStream is) {
    return read(is);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream os, Object val) {
    // BAD_PARAM is thrown for null as well as for the wrong type, since instanceof is false for
    // null.
    if (!(val instanceof org.omg.DsEventLogAdmin.EventLog))
      throw new org.omg.CORBA.BAD_PARAM();
    write(os, (org.omg.DsEventLogAdmin.EventLog) val);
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

  public static org.omg.DsEventLogAdmin.EventLog read(org.omg.CORBA.portable.InputStream is) {
    // The cached stub class is passed to read_Object, and the unchecked narrow skips the _is_a
    // test.
    return narrow(is.read_Object(eventLogStubClass == null ? (eventLogStubClass = class$("org.omg.DsEventLogAdmin._EventLogStub")) : eventLogStubClass), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.DsEventLogAdmin.EventLog val) {
    // Null passes this check and goes straight to write_Object; a non-null value must be an
    // ObjectImpl or BAD_PARAM is thrown.
    if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();
    os.write_Object(val);
  }

  public static void insert (org.omg.CORBA.Any a, org.omg.DsEventLogAdmin.EventLog that) {
    a.insert_Object(that, type());
  }

  public static org.omg.DsEventLogAdmin.EventLog extract (org.omg.CORBA.Any a) {
    // Uses the checked narrow, so extracting may query the reference through _is_a.
    return narrow(a.extract_Object());
  }

  private static org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      synchronized (typeCodeClass == null ? (typeCodeClass = class$("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "EventLog");
        }
      }
    }
    return _type;
  }

  private static boolean _initializing;

  public static String id () {
    return "IDL:omg.org/DsEventLogAdmin/EventLog:1.0";
  }

  static java.lang.Class eventLogStubClass = null;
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
