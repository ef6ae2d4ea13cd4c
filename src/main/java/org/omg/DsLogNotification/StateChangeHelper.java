/*
 * Converts StateChange structs to and from CORBA CDR streams and Any values, and builds their
 * struct TypeCode once on demand. read and write walk the five fields in one fixed order, which
 * must match the member order built in type(). insert routes through StateChangeHolder, whose
 * _write calls back into write. type() caches the TypeCode in a static field and builds it under a
 * lock on the TypeCode Class object.
 */
package org.omg.DsLogNotification;

public final class StateChangeHelper
{

  private static boolean _inited = false;

  private static boolean _initing = false;
  
  private static org.omg.CORBA.TypeCode _type;

  /**
   * The no-argument ORB.init() returns the process-wide singleton ORB, used here only as a
   * TypeCode factory.
   */
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  

  public static org.omg.DsLogNotification.StateChange read(org.omg.CORBA.portable.InputStream _in)
  {
    org.omg.DsLogNotification.StateChange value = new org.omg.DsLogNotification.StateChange();
    value.logref = org.omg.DsLogAdmin.LogHelper.read(_in);
    // IDL unsigned types land in Java signed types bit for bit: a ulong of 3000000000 reads back
    // as -1294967296, and a ushort of 40000 as -25536.
    value.id = _in.read_ulong();
    value.time = _in.read_ulonglong();
    value.type = _in.read_ushort();
    value.new_value = _in.read_any();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out,org.omg.DsLogNotification.StateChange value)
  {
    org.omg.DsLogAdmin.LogHelper.write(_out,value.logref);
    _out.write_ulong(value.id);
    _out.write_ulonglong(value.time);
    _out.write_ushort(value.type);
    _out.write_any(value.new_value);
  }

  public static void insert(org.omg.CORBA.Any _a,org.omg.DsLogNotification.StateChange _v)
  {
    _a.insert_Streamable(new org.omg.DsLogNotification.StateChangeHolder(_v));
  }
  
  public static org.omg.DsLogNotification.StateChange extract(org.omg.CORBA.Any _a)
  {
    return read(_a.create_input_stream());
  }
  
  private static boolean _initializing;

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      // The lock is the Class object for org.omg.CORBA.TypeCode, looked up once and cached in
      // typeCodeClass; the inner null check means only the first caller to get the lock builds the
      // TypeCode.
      synchronized(org.omg.DsLogNotification.StateChangeHelper.typeCodeClass != null ? org.omg.DsLogNotification.StateChangeHelper.typeCodeClass : (org.omg.DsLogNotification.StateChangeHelper.typeCodeClass = org.omg.DsLogNotification.StateChangeHelper.classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          // a reference back to this struct while it is still being built
          if (_initializing) {
            return _orb().create_recursive_tc( id() );
          } 
          // Set before any member TypeCode is built so a nested call from this thread takes the
          // recursive branch above; Java monitors are reentrant, so that thread passes the lock
          // again.
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[5];
          _members[0] = new org.omg.CORBA.StructMember("logref",org.omg.DsLogNotification.LogHelper.type(),null);
          _members[1] = new org.omg.CORBA.StructMember("id",org.omg.DsLogNotification.LogIdHelper.type(),null);
          _members[2] = new org.omg.CORBA.StructMember("time",org.omg.DsLogNotification.TimeTHelper.type(),null);
          _members[3] = new org.omg.CORBA.StructMember("type",org.omg.DsLogNotification.StateTypeHelper.type(),null);
          _members[4] = new org.omg.CORBA.StructMember("new_value",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any),null);
          _type = _orb().create_struct_tc(org.omg.DsLogNotification.StateChangeHelper.id(),"StateChange",_members);
          _initializing = false;
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:omg.org/DsLogNotification/StateChange:1.0";
  }

  static java.lang.Class classForName (java.lang.String s) {
    try {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
  static java.lang.Class typeCodeClass;
  
};
