package org.omg.DsLogAdmin;

/**
 * Helper for the WeekMask sequence of WeekMaskItem.
 */
public final class WeekMaskHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.WeekMaskItem[] read(org.omg.CORBA.portable.InputStream in) {
    // The ulong count lands in an int. Zero gives an empty array, not null. A count of 2^31 or
    // more arrives negative, and the allocation then throws NegativeArraySizeException.
    int len = in.read_ulong();
    org.omg.DsLogAdmin.WeekMaskItem[] v = new org.omg.DsLogAdmin.WeekMaskItem[len];
    for (int i = 0; i < len; i++)
      v[i] = org.omg.DsLogAdmin.WeekMaskItemHelper.read(in);
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.WeekMaskItem[] v) {
    // The count comes first, then each item in index order. A null array throws
    // NullPointerException here, before anything is written.
    out.write_ulong(v.length);
    for (int i = 0; i < v.length; i++)
      org.omg.DsLogAdmin.WeekMaskItemHelper.write(out, v[i]);
  }

  /**
   * The sequence is written into the Any's stream first, then loaded under the WeekMask alias
   * TypeCode.
   */
  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.WeekMaskItem[] v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.WeekMaskItem[] extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    // A bound of 0 makes the sequence unbounded. The alias gives it the WeekMask id and name.
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "WeekMask", _orb().create_sequence_tc(0, org.omg.DsLogAdmin.WeekMaskItemHelper.type()));
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/WeekMask:1.0";
  }
}
