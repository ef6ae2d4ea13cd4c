package org.omg.DsLogAdmin;

/**
 * Helper for Time24Interval: marshals its members in declaration order and builds its TypeCode.
 */
public final class Time24IntervalHelper {

  /**
   * Built once by type() and then reused; the class lock held by type() guards it.
   */
  private static org.omg.CORBA.TypeCode _type = null;

  /**
   * The no-argument ORB.init() returns the singleton ORB, which is enough to build TypeCodes.
   */
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Reads start and then stop. This order must match write() and the member order in type().
   */
  public static org.omg.DsLogAdmin.Time24Interval read(org.omg.CORBA.portable.InputStream in) {
    org.omg.DsLogAdmin.Time24Interval v = new org.omg.DsLogAdmin.Time24Interval();
    v.start = org.omg.DsLogAdmin.Time24Helper.read(in);
    v.stop = org.omg.DsLogAdmin.Time24Helper.read(in);
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.Time24Interval v) {
    org.omg.DsLogAdmin.Time24Helper.write(out, v.start);
    org.omg.DsLogAdmin.Time24Helper.write(out, v.stop);
  }

  /**
   * The Any's own output stream is written first. read_value then loads those bytes into the Any
   * under this TypeCode, so it must come after write().
   */
  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.Time24Interval v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  /**
   * Decodes the Any's bytes in this struct's layout, so the caller must know the Any holds a
   * Time24Interval.
   */
  public static org.omg.DsLogAdmin.Time24Interval extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  /**
   * Synchronized so that concurrent first calls build and store the TypeCode only once.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
      // Member names and order must match read() and write(): start first, stop second.
      members[0] = new org.omg.CORBA.StructMember("start", org.omg.DsLogAdmin.Time24Helper.type(), null);
      members[1] = new org.omg.CORBA.StructMember("stop", org.omg.DsLogAdmin.Time24Helper.type(), null);
      _type = _orb().create_struct_tc(id(), "Time24Interval", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/Time24Interval:1.0";
  }
}
