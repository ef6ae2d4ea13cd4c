/*
 * Marshals the member-less InvalidConstraint exception as nothing more than its repository id
 * string. read checks the incoming id and returns a new empty exception, and insert wraps the
 * exception in an InvalidConstraintHolder. extract decodes from the Any's stream. type() builds an
 * exception TypeCode with no members once, under a lock on the TypeCode class.
 */
package org.omg.DsLogAdmin;

public final class InvalidConstraintHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.InvalidConstraint read(
      org.omg.CORBA.portable.InputStream istream) {
    org.omg.DsLogAdmin.InvalidConstraint value = new org.omg.DsLogAdmin.InvalidConstraint();
    java.lang.String _id = istream.read_string();
    // A different id raises MARSHAL. No further bytes are consumed on either path.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    return value;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.InvalidConstraint val) {
    // Only the id is written and val is never dereferenced, so a null val still produces the id.
    ostream.write_string(id());

  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.InvalidConstraint val) {
    any.insert_Streamable(new InvalidConstraintHolder(val));
  }

  public static org.omg.DsLogAdmin.InvalidConstraint extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (InvalidConstraintHelper._type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (InvalidConstraintHelper._type == null) {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];

          InvalidConstraintHelper._type = _orb()
              .create_exception_tc(id(), "InvalidConstraint",
                  members);
        }
      }
    }

    return InvalidConstraintHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/InvalidConstraint:1.0";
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
