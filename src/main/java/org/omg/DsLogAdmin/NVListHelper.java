package org.omg.DsLogAdmin;

/**
 * Helper for the NVList sequence of NVPair.
 */
public final class NVListHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.NVPair[] read(org.omg.CORBA.portable.InputStream in) {
    // The count is unsigned on the wire. Above 2147483647 it becomes negative and the array
    // allocation throws NegativeArraySizeException.
    int len = in.read_ulong();
    org.omg.DsLogAdmin.NVPair[] v = new org.omg.DsLogAdmin.NVPair[len];
    for (int i = 0; i < len; i++)
      v[i] = org.omg.DsLogAdmin.NVPairHelper.read(in);
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.NVPair[] v) {
    // A null array throws NullPointerException; an empty array writes only a zero count.
    out.write_ulong(v.length);
    for (int i = 0; i < v.length; i++)
      org.omg.DsLogAdmin.NVPairHelper.write(out, v[i]);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.NVPair[] v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.NVPair[] extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "NVList", _orb().create_sequence_tc(0, org.omg.DsLogAdmin.NVPairHelper.type()));
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/NVList:1.0";
  }
}
