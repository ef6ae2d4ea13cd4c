/*
 * Marshals the member-less InvalidLogFullAction exception as its repository id string only. read
 * checks that id and returns a fresh exception, and insert wraps the exception in an
 * InvalidLogFullActionHolder. extract decodes from the Any's stream. type() caches a zero-member
 * exception TypeCode after building it once under a lock on the TypeCode class.
 */
package org.omg.DsLogAdmin;

public final class InvalidLogFullActionHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.InvalidLogFullAction read(
      org.omg.CORBA.portable.InputStream istream) {
    org.omg.DsLogAdmin.InvalidLogFullAction value = new org.omg.DsLogAdmin.InvalidLogFullAction();
    java.lang.String _id = istream.read_string();
    // A mismatched id raises MARSHAL. On a match nothing more is consumed, since there are no
    // fields.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    return value;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.InvalidLogFullAction val) {
    // The id is the whole encoding, and val is not dereferenced.
    ostream.write_string(id());

  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.InvalidLogFullAction val) {
    any.insert_Streamable(new InvalidLogFullActionHolder(val));
  }

  public static org.omg.DsLogAdmin.InvalidLogFullAction extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (InvalidLogFullActionHelper._type == null) {
      Class cls;
      // typeCodeClass caches the TypeCode class found by name, so later calls that still see a
      // null TypeCode skip the lookup.
      if (InvalidLogFullActionHelper.typeCodeClass == null) {
        cls = InvalidLogFullActionHelper
            .classForName("org.omg.CORBA.TypeCode");
        InvalidLogFullActionHelper.typeCodeClass = cls;
      } else
        cls = InvalidLogFullActionHelper.typeCodeClass;

      // The inner null check under the lock keeps two threads that both passed the outer check
      // from building the TypeCode twice.
      synchronized (cls) {
        if (InvalidLogFullActionHelper._type == null) {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];

          InvalidLogFullActionHelper._type = _orb()
              .create_exception_tc(id(), "InvalidLogFullAction",
                  members);
        }
      }
    }

    return InvalidLogFullActionHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/InvalidLogFullAction:1.0";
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
