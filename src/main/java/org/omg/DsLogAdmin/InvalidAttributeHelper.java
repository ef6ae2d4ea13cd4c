/*
 * Marshals the InvalidAttribute exception as its repository id string, then attr_name as a string,
 * then value as an Any, and rebuilds it on read. insert wraps the exception in an
 * InvalidAttributeHolder, and extract decodes from the Any's input stream. type() lazily builds an
 * exception TypeCode with the same two members.
 */
package org.omg.DsLogAdmin;

public final class InvalidAttributeHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.InvalidAttribute read(
      org.omg.CORBA.portable.InputStream istream) {
    // Built with the no-argument constructor, so a reason given on the sending side is not
    // restored. Only the two fields come back.
    org.omg.DsLogAdmin.InvalidAttribute value = new org.omg.DsLogAdmin.InvalidAttribute();
    java.lang.String _id = istream.read_string();
    // The id must be read first and match exactly, or MARSHAL is thrown before any field is read.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    value.attr_name = istream.read_string();

    value.value = istream.read_any();

    return value;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.InvalidAttribute val) {
    // Field order here must mirror read: id, attr_name, then value.
    ostream.write_string(id());

    ostream.write_string(val.attr_name);

    ostream.write_any(val.value);

  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.InvalidAttribute val) {
    any.insert_Streamable(new InvalidAttributeHolder(val));
  }

  public static org.omg.DsLogAdmin.InvalidAttribute extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (InvalidAttributeHelper._type == null) {
      Class cls;
      if (InvalidAttributeHelper.typeCodeClass == null) {
        cls = InvalidAttributeHelper
            .classForName("org.omg.CORBA.TypeCode");
        InvalidAttributeHelper.typeCodeClass = cls;
      } else
        cls = InvalidAttributeHelper.typeCodeClass;

      synchronized (cls) {
        if (InvalidAttributeHelper._type == null) {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];

          // The null third argument leaves the member without an IDLType definition.
          members[0] = new org.omg.CORBA.StructMember("attr_name",
              _orb().get_primitive_tc(
                  org.omg.CORBA.TCKind.tk_string), null);
          members[1] = new org.omg.CORBA.StructMember("value",
              _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any),
              null);

          InvalidAttributeHelper._type = _orb()
              .create_exception_tc(id(), "InvalidAttribute",
                  members);
        }
      }
    }

    return InvalidAttributeHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/InvalidAttribute:1.0";
  }

  static Class typeCodeClass;

  static Class classForName(String cn) {
    try {
      return Class.forName(cn);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
