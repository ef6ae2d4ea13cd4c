package org.omg.DsLogAdmin;

/**
 * Helper for the CapacityAlarmThresholdList sequence of Threshold percentages.
 */
public final class CapacityAlarmThresholdListHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static short[] read(org.omg.CORBA.portable.InputStream in) {
    // Length prefix, then one ushort per element; a zero length gives an empty array.
    int len = in.read_ulong();
    short[] v = new short[len];
    for (int i = 0; i < len; i++)
      v[i] = in.read_ushort();
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, short[] v) {
    out.write_ulong(v.length);
    for (int i = 0; i < v.length; i++)
      out.write_ushort(v[i]);
  }

  public static void insert(org.omg.CORBA.Any a, short[] v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    // The Any takes the value by reading the encoded stream back with the alias TypeCode.
    a.read_value(out.create_input_stream(), type());
  }

  public static short[] extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "CapacityAlarmThresholdList", _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort)));
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/CapacityAlarmThresholdList:1.0";
  }
}
