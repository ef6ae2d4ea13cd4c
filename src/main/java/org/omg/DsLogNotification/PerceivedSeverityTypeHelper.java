package org.omg.DsLogNotification;

/**
 * Helper for PerceivedSeverityType, the unsigned short severity of a threshold alarm.
 */
public final class PerceivedSeverityTypeHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * The severity is an IDL unsigned short held in a Java short, so values above 32767 read back
   * negative, e.g. 65535 reads as -1.
   */
  public static short read(org.omg.CORBA.portable.InputStream in) {
    return in.read_ushort();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, short v) {
    out.write_ushort(v);
  }

  public static void insert(org.omg.CORBA.Any a, short v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static short extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = _orb().create_alias_tc(id(), "PerceivedSeverityType", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort));
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogNotification/PerceivedSeverityType:1.0";
  }
}
