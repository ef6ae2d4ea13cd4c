package org.omg.DsLogAdmin;

/**
 * Helper for LogMgr references: narrowing, marshalling and TypeCode.
 */
public final class LogMgrHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.LogMgr narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static org.omg.DsLogAdmin.LogMgr unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * A local LogMgr is returned as it is. A checked call asks the object with _is_a, while an
   * unchecked one skips that, so a wrong type shows up only on the first call.
   */
  private static org.omg.DsLogAdmin.LogMgr narrow(org.omg.CORBA.Object obj, boolean unchecked) {
    if (obj == null)
      return null;
    if (obj instanceof org.omg.DsLogAdmin.LogMgr)
      return (org.omg.DsLogAdmin.LogMgr) obj;
    if (!unchecked && !obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    org.omg.DsLogAdmin._LogMgrStub stub = new org.omg.DsLogAdmin._LogMgrStub();
    // The reference must be an ObjectImpl; the new stub reuses its delegate.
    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
    return stub;
  }

  public static org.omg.DsLogAdmin.LogMgr read(org.omg.CORBA.portable.InputStream in) {
    // Read unchecked, because the stream is given the stub class and builds a _LogMgrStub itself.
    return narrow(in.read_Object(org.omg.DsLogAdmin._LogMgrStub.class), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.LogMgr v) {
    out.write_Object(v);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.LogMgr v) {
    a.insert_Object(v, type());
  }

  public static org.omg.DsLogAdmin.LogMgr extract(org.omg.CORBA.Any a) {
    return narrow(a.extract_Object());
  }

  /**
   * Being synchronized, the TypeCode is built only once even when threads race.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "LogMgr");
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/LogMgr:1.0";
  }
}
