package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

/**
 * Helper for AlreadyExists: marshals its members in declaration order and builds its TypeCode.
 */
public final class AlreadyExistsHelper {

  private static org.omg.CORBA.TypeCode _type = null;

  private static org.omg.CORBA.ORB _orb() {
    // The argument-less init gives the singleton ORB, which is enough to build TypeCodes.
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists read(org.omg.CORBA.portable.InputStream in) {
    // The id must match exactly, or MARSHAL is thrown. No members follow it, so nothing more is
    // read.
    if (!in.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists v = new org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists();
    return v;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists v) {
    // Only the id is written because the exception has no members, and v is never used.
    out.write_string(id());
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists v) {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, v);
    // Reading the value back stores it in the Any under the exception TypeCode.
    a.read_value(out.create_input_stream(), type());
  }

  public static org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static synchronized org.omg.CORBA.TypeCode type() {
    // Built lazily once; synchronized so concurrent callers share one TypeCode.
    if (_type == null) {
      org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];
      _type = _orb().create_exception_tc(id(), "AlreadyExists", members);
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory/AlreadyExists:1.0";
  }
}
