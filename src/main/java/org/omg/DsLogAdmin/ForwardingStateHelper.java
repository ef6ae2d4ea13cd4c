/*
 * Converts the ForwardingState enum to and from its CDR form, a single 32-bit long holding the
 * enum's integer value, and moves it in and out of a CORBA Any. insert writes to a fresh stream
 * and loads the bytes into the Any under type(), while extract reads them back. type() builds the
 * enum TypeCode once and caches it in a static field.
 */
package org.omg.DsLogAdmin;

public final class ForwardingStateHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  /**
   * ORB.init() with no arguments returns the singleton ORB, which is used here only to create
   * TypeCodes.
   */
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.DsLogAdmin.ForwardingState read(
      org.omg.CORBA.portable.InputStream istream) {
    int value;

    value = istream.read_long();

    return org.omg.DsLogAdmin.ForwardingState.from_int(value);
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.ForwardingState val) {
    // A null enum is rejected with BAD_PARAM before anything reaches ostream.
    if (val == null) {
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }

    ostream.write_long(val.value());
  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.ForwardingState val) {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream();

    write(out, val);

    any.read_value(out.create_input_stream(), type());
  }

  public static org.omg.DsLogAdmin.ForwardingState extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (ForwardingStateHelper._type == null) {
      Class cls;
      if (ForwardingStateHelper.typeCodeClass == null) {
        cls = ForwardingStateHelper
            .classForName("org.omg.CORBA.TypeCode");
        ForwardingStateHelper.typeCodeClass = cls;
      } else
        cls = ForwardingStateHelper.typeCodeClass;

      // Double-checked: the outer test skips the lock once the TypeCode is cached, and the inner
      // test stops two threads that both saw null from building it twice.
      synchronized (cls) {
        if (ForwardingStateHelper._type == null) {
          java.lang.String[] members = new java.lang.String[2];

          // Member order sets the positions in the TypeCode, so on is 0 and off is 1.
          members[0] = "on";
          members[1] = "off";

          ForwardingStateHelper._type = ForwardingStateHelper
              ._orb()
              .create_enum_tc(id(), "ForwardingState", members);
        }
      }
    }

    return ForwardingStateHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/ForwardingState:1.0";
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
