package org.omg.DsLogAdmin;

/**
 * Helper for WeekMaskItem: marshals its members in declaration order and builds its TypeCode.
 */
public final class WeekMaskItemHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.WeekMaskItem read(org.omg.CORBA.portable.InputStream in) {
    org.omg.DsLogAdmin.WeekMaskItem v = new org.omg.DsLogAdmin.WeekMaskItem();
    // read_ushort returns a Java short, so 65535 on the wire reads as -1. write() sends the same
    // 16 bits back unchanged.
    v.days = in.read_ushort();
    // intervals follows days. This order must match write() and the members in type().
    v.intervals = org.omg.DsLogAdmin.IntervalsOfDayHelper.read(in);
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.WeekMaskItem v) {
    out.write_ushort(v.days);
    org.omg.DsLogAdmin.IntervalsOfDayHelper.write(out, v.intervals);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.WeekMaskItem v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  /**
   * Decodes in WeekMaskItem layout regardless of the Any's TypeCode, so the caller must know what
   * it holds.
   */
  public static org.omg.DsLogAdmin.WeekMaskItem extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  /**
   * Synchronized lazy build. days is declared tk_ushort to match the 16 bits read() and write()
   * use.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
      members[0] = new org.omg.CORBA.StructMember("days", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
      members[1] = new org.omg.CORBA.StructMember("intervals", org.omg.DsLogAdmin.IntervalsOfDayHelper.type(), null);
      _type = _orb().create_struct_tc(id(), "WeekMaskItem", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/WeekMaskItem:1.0";
  }
}
