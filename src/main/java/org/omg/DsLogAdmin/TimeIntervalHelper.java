package org.omg.DsLogAdmin;

/**
 * Helper for TimeInterval: marshals its members in declaration order and builds its TypeCode.
 */
public final class TimeIntervalHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Both members are unsigned 64-bit on the wire. A value of 2^63 or more reads back negative;
   * 2^63 itself becomes Long.MIN_VALUE.
   */
  public static org.omg.DsLogAdmin.TimeInterval read(org.omg.CORBA.portable.InputStream in) {
    org.omg.DsLogAdmin.TimeInterval v = new org.omg.DsLogAdmin.TimeInterval();
    v.start = in.read_ulonglong();
    v.stop = in.read_ulonglong();
    return v;
  }

  /**
   * The 64 bits go out unchanged, so a negative Java long is seen by the peer as a large unsigned
   * value; -1 arrives as 18446744073709551615.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.TimeInterval v) {
    out.write_ulonglong(v.start);
    out.write_ulonglong(v.stop);
  }

  /**
   * The bytes are written to the Any's stream before read_value loads them under this TypeCode.
   */
  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.TimeInterval v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  /**
   * Decodes in TimeInterval layout whatever the Any holds, so the caller must know its type.
   */
  public static org.omg.DsLogAdmin.TimeInterval extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  /**
   * Synchronized lazy build; start and stop are both declared as tk_ulonglong, matching read() and
   * write().
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
      members[0] = new org.omg.CORBA.StructMember("start", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong), null);
      members[1] = new org.omg.CORBA.StructMember("stop", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong), null);
      _type = _orb().create_struct_tc(id(), "TimeInterval", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/TimeInterval:1.0";
  }
}
