/*
 * Converts EventStatus to and from CORBA Any values and streams, and builds its enum TypeCode once
 * on first use. insert and extract take a direct enum path for the vendor Any and otherwise go
 * through a temporary stream using write and read.
 */
package org.omg.CosTimerEvent;

public final class EventStatusHelper {
  private static org.omg.CORBA.TypeCode _type = null;
  private static final java.lang.String _id = "IDL:omg.org/CosTimerEvent/EventStatus:1.0";
  public static void insert(org.omg.CORBA.Any a, org.omg.CosTimerEvent.EventStatus that) {
    // The vendor Any stores the ordinal directly together with the TypeCode.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.CORBA.Any util = (com.mivotro.vbroker.CORBA.Any)a;
      util.insert_enum(that.value(), type());
    } else 
    {
      // For other Any types the value is marshalled into a scratch stream and read back into the
      // Any under this TypeCode.
      org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
      org.omg.CosTimerEvent.EventStatusHelper.write(os, that);
      a.read_value(os.create_input_stream(), type());
    }
  }
  public static org.omg.CosTimerEvent.EventStatus extract(org.omg.CORBA.Any a) {
    org.omg.CosTimerEvent.EventStatus r = null;
    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.CORBA.Any util = (com.mivotro.vbroker.CORBA.Any)a;
      r = org.omg.CosTimerEvent.EventStatus.from_int(util.extract_enum(type()));
    } else 
    {
      r = org.omg.CosTimerEvent.EventStatusHelper.read(a.create_input_stream());
    }
    return r;
  }
  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
    {
      // Double-checked initialisation: the lock is the TypeCode Class object, so concurrent first
      // callers create the TypeCode only once.
      synchronized (typeCodeClass == null ? (typeCodeClass = classFor("org.omg.CORBA.TypeCode")) : typeCodeClass) {
        if (_type == null)
        {
          java.lang.String typeName = "EventStatus";
          // The order of member names must match the ordinals 0 to 3 defined in EventStatus.
          final java.lang.String members[] = { "ESTimeSet", "ESTimeCleared", "ESTriggered", "ESFailedTrigger" };
          _type = _orb().create_enum_tc(id(), typeName, members);
        }
      }
    }
    return _type;
  }
  public static java.lang.String id() { return _id; }
  public static org.omg.CosTimerEvent.EventStatus read(org.omg.CORBA.portable.InputStream is) {
    // The enum travels as a 32-bit long; an unknown ordinal throws BAD_PARAM in from_int.
    return org.omg.CosTimerEvent.EventStatus.from_int(is.read_long());
  }
  public static void write(org.omg.CORBA.portable.OutputStream os, org.omg.CosTimerEvent.EventStatus data) {
    // A null value cannot be marshalled and is rejected with BAD_PARAM before anything is written.
    if (data == null) {
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }
    os.write_long(data.value());
  }
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
  static Class typeCodeClass;
  private static boolean _initializing = false;
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers do not need to
   * catch it.
   */
  static Class classFor(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
