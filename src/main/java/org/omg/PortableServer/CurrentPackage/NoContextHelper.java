/*
 * Marshals, unmarshals and describes the NoContext exception, which has no members. write puts
 * only its repository id on a stream, and read checks that id back and builds a fresh exception.
 * insert and extract carry it through an Any, using a holder on the way in and the Any's input
 * stream on the way out. type() builds the exception TypeCode on first use and caches it.
 */
package org.omg.PortableServer.CurrentPackage;

public final class NoContextHelper {
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.PortableServer.CurrentPackage.NoContext read(org.omg.CORBA.portable.InputStream in) {
    // The id is the only thing on the wire, so any other string means the stream holds a different
    // type; read_string consumes it before the comparison.
    if (!in.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new org.omg.PortableServer.CurrentPackage.NoContext();
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.PortableServer.CurrentPackage.NoContext value) {
    out.write_string(id());
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.PortableServer.CurrentPackage.NoContext that) {
    a.insert_Streamable(new NoContextHolder(that));
  }

  public static org.omg.PortableServer.CurrentPackage.NoContext extract(org.omg.CORBA.Any a) {
    return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Double-checked lazy initialisation: the lock is the TypeCode Class object, loaded once and
      // cached in typeCodeClass, and the inner null check keeps a second waiting thread from
      // building another TypeCode.
      synchronized (typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null) {
          // An empty member array, because the exception carries no fields.
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
          _type = _orb().create_exception_tc(id(), "NoContext", _members);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/PortableServer/Current/NoContext:1.0";
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  static Class typeCodeClass;
} // class NoContextHelper
