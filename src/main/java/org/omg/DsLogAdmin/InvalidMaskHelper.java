/*
 * Marshals the member-less InvalidMask exception as its repository id string and nothing else.
 * read checks the id and returns a new exception, and insert wraps the exception in an
 * InvalidMaskHolder. extract decodes from the Any's stream. type() builds a zero-member exception
 * TypeCode once under a lock on the TypeCode class and caches it.
 */
package org.omg.DsLogAdmin;

public final class InvalidMaskHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.InvalidMask read(
      org.omg.CORBA.portable.InputStream istream) {
    org.omg.DsLogAdmin.InvalidMask value = new org.omg.DsLogAdmin.InvalidMask();
    java.lang.String _id = istream.read_string();
    // A mismatched id throws MARSHAL. On a match no further bytes are read, since the exception
    // has no fields.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    return value;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.InvalidMask val) {
    // Only the id is written, so val is never read.
    ostream.write_string(id());

  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.InvalidMask val) {
    any.insert_Streamable(new InvalidMaskHolder(val));
  }

  public static org.omg.DsLogAdmin.InvalidMask extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (InvalidMaskHelper._type == null) {
      Class cls;
      if (InvalidMaskHelper.typeCodeClass == null) {
        cls = InvalidMaskHelper
            .classForName("org.omg.CORBA.TypeCode");
        InvalidMaskHelper.typeCodeClass = cls;
      } else
        cls = InvalidMaskHelper.typeCodeClass;

      synchronized (cls) {
        if (InvalidMaskHelper._type == null) {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];

          InvalidMaskHelper._type = _orb().create_exception_tc(
              id(), "InvalidMask", members);
        }
      }
    }

    return InvalidMaskHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/InvalidMask:1.0";
  }

  static Class typeCodeClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so type() needs no throws
   * clause.
   */
  static Class classForName(String cn) {
    try {
      return Class.forName(cn);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
