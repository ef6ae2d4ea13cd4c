/*
 * Converts generic CORBA object references into typed EventChannel references and marshals them
 * through streams and Any values. The bind overloads and read all end in this class's narrow.
 * There, a reference that is already an EventChannel is returned unchanged, and any other
 * reference gets a new stub that shares its delegate. The type code is built on the first call to
 * type() and cached in a static field. The stub class is loaded by name on the first read and
 * cached the same way.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class EventChannelHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  
  public static org.omg.CosEventChannelAdmin.EventChannel narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel unchecked_narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }
  
  /**
   * The boolean controls the remote _is_a check. narrow passes false, so a reference with another
   * repository id raises BAD_PARAM. unchecked_narrow, bind and read pass true and wrap whatever
   * they receive. A null reference yields null in both modes.
   */
  private static org.omg.CosEventChannelAdmin.EventChannel narrow(org.omg.CORBA.Object obj, boolean type)
  {
    if (obj == null) return null;
    if (obj instanceof org.omg.CosEventChannelAdmin.EventChannel) return (org.omg.CosEventChannelAdmin.EventChannel)obj;
    if (!type && !obj._is_a(id())) throw new BAD_PARAM();
    
    // The cast means a reference that is not an ObjectImpl fails here with ClassCastException. The
    // new stub reuses the existing delegate, so it talks to the same remote object without another
    // lookup.
    ObjectImpl delegate = (ObjectImpl)obj;
    org.omg.CosEventChannelAdmin._EventChannelStub stub = new org.omg.CosEventChannelAdmin._EventChannelStub();
    stub._set_delegate(delegate._get_delegate());
    return stub;
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel bind(org.omg.CORBA.ORB orb)
  {
    return bind(orb, null, null, null);
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel bind(org.omg.CORBA.ORB orb, java.lang.String system_id)
  {
    return bind(orb, system_id, null, null);
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel bind(org.omg.CORBA.ORB orb, java.lang.String system_id, java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    // bind exists only on com.mivotro.vbroker.CORBA.ORB, so any other ORB is rejected with
    // BAD_PARAM.
    if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
 
    // The ORB is asked for an object of this interface's repository id. Its reply is wrapped
    // without a second _is_a round trip.
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), system_id, host, options), true);

  }

  public static org.omg.CosEventChannelAdmin.EventChannel bind(org.omg.CORBA.ORB orb, java.lang.String objkey, byte[] location)
  {
    return bind(orb, objkey, location, null, null);
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel bind(org.omg.CORBA.ORB orb, java.lang.String objkey, byte[] location, java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
 
    // This overload binds by object key and location bytes instead of by repository id. The null
    // host and options from the three-argument form are passed through unchanged.
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(objkey, location, host, options), true);

  }

  /**
   * read_Object and write_Object adapt the static read and write to Object-typed signatures.
   */
  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read(istream);
  }

  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value)
  {
    // A null value also fails this test, so write_Object rejects null with BAD_PARAM even though
    // the static write accepts it.
    if (!(value instanceof org.omg.CosEventChannelAdmin.EventChannel)) {
      throw new BAD_PARAM();
    }
    write (ostream, (org.omg.CosEventChannelAdmin.EventChannel)value);
  }
  
  public java.lang.String get_id()
  {
    return id();
  }
  
  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }
  
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }
  
  public static org.omg.CosEventChannelAdmin.EventChannel read(org.omg.CORBA.portable.InputStream istream)
  {
    // The stub class is resolved by name only on first use and then reused from
    // eventChannelStubClass. The reference read from the stream is wrapped without an _is_a check.
    return narrow(istream.read_Object(eventChannelStubClass == null ? (eventChannelStubClass = loadClass("org.omg.CosEventChannelAdmin._EventChannelStub")) : eventChannelStubClass), true);
  }
  
  public static void write ( org.omg.CORBA.portable.OutputStream ostream, org.omg.CosEventChannelAdmin.EventChannel value)
  {
    // The stream must be a CORBA 2.3 output stream. A non-null value must be an ObjectImpl. A null
    // value passes both checks and is handed to write_Object as null.
    if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
      throw new BAD_PARAM();
    }
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
      throw new BAD_PARAM();
    }
    ostream.write_Object((org.omg.CORBA.Object)value);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.CosEventChannelAdmin.EventChannel that)
  {
    // insert and extract call the standard EventChannelHelper in org.omg.CosEventChannelAdmin, not
    // the methods of this class.
    a.insert_Object(that, org.omg.CosEventChannelAdmin.EventChannelHelper.type());
  }

  public static org.omg.CosEventChannelAdmin.EventChannel extract(org.omg.CORBA.Any a)
  {
    return org.omg.CosEventChannelAdmin.EventChannelHelper.narrow(a.extract_Object());
  }

  static Class eventChannelStubClass;

  static Class typeCodeClass;

  public static org.omg.CORBA.TypeCode type()
  {
    org.omg.CORBA.ORB orb;

    // The unlocked check makes later calls cheap. The lock on the TypeCode class object, together
    // with the second check, lets only one thread create the type code. The ORB comes from the
    // no-argument ORB.init, which returns the process-wide singleton ORB.
    if (_type == null)
      synchronized(typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass)
      {
        if (_type == null)
        {
          orb = _orb();
          _type = orb.create_interface_tc(id(), "EventChannel");
        }
      }
    return _type;
  }

  public static java.lang.String id()
  {
    return "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0";
  }
 
  // Loads a class by name, turning a missing class into NoClassDefFoundError.
  static java.lang.Class loadClass(java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } 
    catch (java.lang.ClassNotFoundException e) { 
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  } // end loadClass(...)
  
}
