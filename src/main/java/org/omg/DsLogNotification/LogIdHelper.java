package org.omg.DsLogNotification;

/**
 * Helper for the LogId typedef of DsLogNotification, an alias of DsLogAdmin::LogId.
 */
public final class LogIdHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * LogId is an IDL unsigned long held in a Java int, so ids above 2147483647 come back negative,
   * e.g. 4294967295 reads as -1.
   */
  public static int read(org.omg.CORBA.portable.InputStream in) {
    return in.read_ulong();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, int v) {
    out.write_ulong(v);
  }

  public static void insert(org.omg.CORBA.Any a, int v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static int extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "LogId", org.omg.DsLogAdmin.LogIdHelper.type());
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogNotification/LogId:1.0";
  }
}
