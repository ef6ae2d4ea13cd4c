package org.omg.DsTypedEventLogAdmin;

/**
 * Helper for TypedEventLog references: narrowing, marshalling and TypeCode.
 */
public final class TypedEventLogHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsTypedEventLogAdmin.TypedEventLog narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static org.omg.DsTypedEventLogAdmin.TypedEventLog unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * Null gives null, and an object that already implements the Java interface is returned as is.
   * Otherwise a checked narrow asks the object through _is_a and throws BAD_PARAM if it is not a
   * TypedEventLog; an unchecked narrow wraps it without asking.
   */
  private static org.omg.DsTypedEventLogAdmin.TypedEventLog narrow(org.omg.CORBA.Object obj, boolean unchecked) {
    if (obj == null)
      return null;
    if (obj instanceof org.omg.DsTypedEventLogAdmin.TypedEventLog)
      return (org.omg.DsTypedEventLogAdmin.TypedEventLog) obj;
    if (!unchecked && !obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    org.omg.DsTypedEventLogAdmin._TypedEventLogStub stub = new org.omg.DsTypedEventLogAdmin._TypedEventLogStub();
    // The new stub shares obj's delegate, so its calls reach the same object as obj.
    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
    return stub;
  }

  public static org.omg.DsTypedEventLogAdmin.TypedEventLog read(org.omg.CORBA.portable.InputStream in) {
    // The reference is read with the stub class as its expected type and wrapped unchecked, so
    // reading makes no _is_a call.
    return narrow(in.read_Object(org.omg.DsTypedEventLogAdmin._TypedEventLogStub.class), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsTypedEventLogAdmin.TypedEventLog v) {
    out.write_Object(v);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.DsTypedEventLogAdmin.TypedEventLog v) {
    a.insert_Object(v, type());
  }

  public static org.omg.DsTypedEventLogAdmin.TypedEventLog extract(org.omg.CORBA.Any a) {
    return narrow(a.extract_Object());
  }

  /**
   * Synchronized, so concurrent first calls create the interface TypeCode only once.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "TypedEventLog");
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0";
  }
}
