/*
 * Converts TimeType to and from CORBA Any values and streams, creating its enum TypeCode lazily.
 * The vendor Any is handled through its enum methods; any other Any is filled or drained through a
 * temporary stream using write and read.
 */
package org.omg.CosTimerEvent;

public final class TimeTypeHelper {
  private static org.omg.CORBA.TypeCode _type = null;
  private static final java.lang.String _id = "IDL:omg.org/CosTimerEvent/TimeType:1.0";
  public static void insert(org.omg.CORBA.Any a, org.omg.CosTimerEvent.TimeType that) {
    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.CORBA.Any util = (com.mivotro.vbroker.CORBA.Any)a;
      // The vendor Any takes the ordinal and TypeCode directly, with no stream round trip.
      util.insert_enum(that.value(), type());
    } else 
    {
      // Marshals into a scratch stream, then loads that stream into the Any under this TypeCode.
      org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
      org.omg.CosTimerEvent.TimeTypeHelper.write(os, that);
      a.read_value(os.create_input_stream(), type());
    }
  }
  public static org.omg.CosTimerEvent.TimeType extract(org.omg.CORBA.Any a) {
    org.omg.CosTimerEvent.TimeType r = null;
    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.CORBA.Any util = (com.mivotro.vbroker.CORBA.Any)a;
      r = org.omg.CosTimerEvent.TimeType.from_int(util.extract_enum(type()));
    } else 
    {
      r = org.omg.CosTimerEvent.TimeTypeHelper.read(a.create_input_stream());
    }
    return r;
  }
  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      // The TypeCode Class object serves as the lock, and the second null check stops two threads
      // from both creating the TypeCode.
      synchronized (typeCodeClass == null ? (typeCodeClass = classFor("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null)
        {
          java.lang.String typeName = "TimeType";
          // Member order must follow the ordinals 0 to 2 declared in TimeType.
          final java.lang.String members[] = { "TTAbsolute", "TTRelative", "TTPeriodic" };
          _type = _orb().create_enum_tc(id(), typeName, members);
        }
      }
    }
    return _type;
  }
  public static java.lang.String id() { return _id; }
  public static org.omg.CosTimerEvent.TimeType read(org.omg.CORBA.portable.InputStream is) {
    // Reads a 32-bit long and maps it back; an unknown ordinal throws BAD_PARAM.
    return org.omg.CosTimerEvent.TimeType.from_int(is.read_long());
  }
  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CosTimerEvent.TimeType data) {
    // Null cannot be marshalled, so BAD_PARAM is thrown before the stream is touched.
    if (data == null) {
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }
    os.write_long(data.value());
  }
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
  static Class typeCodeClass;
  private static boolean _initializing = false;
  /**
   * Rethrows a missing class as NoClassDefFoundError.
   */
  static Class classFor(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
