package org.omg.DsLogAdmin;

/**
 * Helper for LogRecord: marshals its members in declaration order and builds its TypeCode.
 */
public final class LogRecordHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Fields are read in the order write sends them; changing one side alone breaks the wire format.
   */
  public static org.omg.DsLogAdmin.LogRecord read(org.omg.CORBA.portable.InputStream in) {
    org.omg.DsLogAdmin.LogRecord v = new org.omg.DsLogAdmin.LogRecord();
    v.id = in.read_ulonglong();
    v.time = in.read_ulonglong();
    v.attr_list = org.omg.DsLogAdmin.NVListHelper.read(in);
    // info carries its own TypeCode on the wire, so its content type is not fixed by LogRecord.
    v.info = in.read_any();
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.LogRecord v) {
    out.write_ulonglong(v.id);
    out.write_ulonglong(v.time);
    org.omg.DsLogAdmin.NVListHelper.write(out, v.attr_list);
    out.write_any(v.info);
  }

  /**
   * Reading back the written stream stores the value in the Any under the LogRecord TypeCode.
   */
  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.LogRecord v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.LogRecord extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  /**
   * Synchronized so the TypeCode is built once on first use and then shared.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
      // Member order and types here must match read and write, or Any values built with this
      // TypeCode will not decode.
      members[0] = new org.omg.CORBA.StructMember("id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong), null);
      members[1] = new org.omg.CORBA.StructMember("time", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong), null);
      members[2] = new org.omg.CORBA.StructMember("attr_list", org.omg.DsLogAdmin.NVListHelper.type(), null);
      members[3] = new org.omg.CORBA.StructMember("info", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
      _type = _orb().create_struct_tc(id(), "LogRecord", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/LogRecord:1.0";
  }
}
