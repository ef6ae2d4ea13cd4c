package org.omg.DsLogAdmin;

/**
 * Helper for UnsupportedQoS: marshals its members in declaration order and builds its TypeCode.
 */
public final class UnsupportedQoSHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * The encoding starts with the repository id. A different id throws MARSHAL before any member is
   * read.
   */
  public static org.omg.DsLogAdmin.UnsupportedQoS read(org.omg.CORBA.portable.InputStream in) {
    if (!in.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    org.omg.DsLogAdmin.UnsupportedQoS v = new org.omg.DsLogAdmin.UnsupportedQoS();
    v.denied = org.omg.DsLogAdmin.QoSListHelper.read(in);
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsLogAdmin.UnsupportedQoS v) {
    // The id goes first so read() can check it. The stubs call read() on the reply stream, where
    // ApplicationException.getId() has left the id unread.
    out.write_string(id());
    org.omg.DsLogAdmin.QoSListHelper.write(out, v.denied);
  }

  /**
   * Same order as the other helpers: write into the Any's stream, then load those bytes under
   * type().
   */
  public static void insert(org.omg.CORBA.Any a, org.omg.DsLogAdmin.UnsupportedQoS v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.UnsupportedQoS extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  /**
   * Built as an exception TypeCode rather than a struct TypeCode. Its single member is denied.
   */
  public static synchronized org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
      members[0] = new org.omg.CORBA.StructMember("denied", org.omg.DsLogAdmin.QoSListHelper.type(), null);
      _type = _orb().create_exception_tc(id(), "UnsupportedQoS", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/DsLogAdmin/UnsupportedQoS:1.0";
  }
}
