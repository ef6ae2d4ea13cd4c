package org.omg.DsLogNotification;

/**
 * Helper for the Log typedef of DsLogNotification, an alias of DsLogAdmin::Log.
 */
public final class LogHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * An alias has the same wire form as its target, so reading and writing go straight through
   * DsLogAdmin's helper.
   */
  public static org.omg.DsLogAdmin.Log read(org.omg.CORBA.portable.InputStream in) {
    return org.omg.DsLogAdmin.LogHelper.read(in);
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.Log v) {
    org.omg.DsLogAdmin.LogHelper.write(out, v);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.Log v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    // The Any holds the value under this alias TypeCode, not DsLogAdmin's.
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.Log extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    // Built once on first call and cached; synchronized so concurrent callers all get the same
    // alias TypeCode.
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "Log", org.omg.DsLogAdmin.LogHelper.type());
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogNotification/Log:1.0";
  }
}
