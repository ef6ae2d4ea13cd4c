/*
 * Marshals the member-less InvalidGrammar exception as its repository id string alone. read
 * verifies that id and returns a fresh empty exception, and insert wraps the exception in an
 * InvalidGrammarHolder. extract decodes from the Any's stream. type() creates a zero-member
 * exception TypeCode once, guarded by a lock on the TypeCode class.
 */
package org.omg.DsLogAdmin;

public final class InvalidGrammarHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.InvalidGrammar read(
      org.omg.CORBA.portable.InputStream istream) {
    org.omg.DsLogAdmin.InvalidGrammar value = new org.omg.DsLogAdmin.InvalidGrammar();
    java.lang.String _id = istream.read_string();
    // Any other id raises MARSHAL. Because the exception has no fields, nothing more is read
    // either way.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    return value;
  }

  public static void write(
      org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.InvalidGrammar val) {
    // Only the id is written, so val itself is never read here.
    ostream.write_string(id());

  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.InvalidGrammar val) {
    any.insert_Streamable(new InvalidGrammarHolder(val));
  }

  public static org.omg.DsLogAdmin.InvalidGrammar extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (InvalidGrammarHelper._type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (InvalidGrammarHelper._type == null) {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];

          InvalidGrammarHelper._type = _orb()
              .create_exception_tc(id(), "InvalidGrammar", members);
        }
      }
    }

    return InvalidGrammarHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/InvalidGrammar:1.0";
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
