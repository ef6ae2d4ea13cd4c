/*
 * Marshals, unmarshals and narrows references to the NotifyLog interface. Incoming references from
 * a stream or Any pass through narrow, which may wrap the delegate in a new _NotifyLogStub.
 * Outgoing ones are checked to be ObjectImpl instances before being written. A lazily built
 * interface TypeCode is cached statically for type, insert and NotifyLogHolder.
 */
package org.omg.DsNotifyLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
* Helper for interface NotifyLog, the union of NotifyLogOperations, EventLog and EventChannel.
* Generated from IDL interface "NotifyLog"
*/

public final class NotifyLogHelper
{
  private static TypeCode _type;
  public static void insert (Any any, NotifyLog obj)
  {
    any.insert_Object (obj, type ());
  }

  public static NotifyLog extract (Any any)
  {
    return narrow (any.extract_Object ());
  }

  public static TypeCode type ()
  {
    // The first caller builds the TypeCode while holding the TypeCode Class object as a lock. The
    // inner null check keeps a waiting thread from creating it again.
    if (_type == null)
      {
        if (typeCodeClass == null)
          typeCodeClass = classForName ("org.omg.CORBA.TypeCode");
        synchronized (typeCodeClass)
          {
            if (_type == null)
              _type = _orb ().create_interface_tc (id (), "NotifyLog");
          } // synchronized
      }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsNotifyLogAdmin/NotifyLog:1.0";
  }

  static Class notifyLogStubClass;

  private static ORB _orb ()
  {
    return ORB.init ();
  }

  public static NotifyLog read (InputStream in)
  {
    // The stub class is loaded once and cached, and read_Object may then return a stub directly.
    // is_a true skips the remote type check for references read from the stream.
    return narrow(in.read_Object((notifyLogStubClass == null)
  		? (notifyLogStubClass = classForName("org.omg.DsNotifyLogAdmin._NotifyLogStub"))
  		: notifyLogStubClass), true);
  }

  public static void write (OutputStream out, NotifyLog that)
  {
    // null is written as is, while any non-null value that is not an ObjectImpl raises BAD_PARAM.
    if (that != null && !(that instanceof ObjectImpl))
      throw new BAD_PARAM ();
    out.write_Object(that);
  }

  public static NotifyLog narrow (org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  private static NotifyLog narrow (org.omg.CORBA.Object obj, boolean is_a)
  {
    // Null returns null, and an existing NotifyLog is simply cast. Otherwise the checked form asks
    // the object whether it supports id() and throws BAD_PARAM if it does not. The result is a new
    // stub sharing the original's delegate.
    if (obj == null)
      return null;
    else if (obj instanceof NotifyLog)
      return (NotifyLog)obj;
    else if (!is_a && !obj._is_a (id ()))
      throw new BAD_PARAM ();
    else {
      ObjectImpl impl = (ObjectImpl) obj;
      _NotifyLogStub stub = new _NotifyLogStub ();
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static NotifyLog unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  public NotifyLogHelper()
  {
  }

  public Object read_Object (InputStream in)
  {
    return read (in);
  }

  public void write_Object (OutputStream out, Object value)
  {
    // null fails instanceof here and raises BAD_PARAM, although the static write accepts it.
    if (!(value instanceof NotifyLog))
       throw new BAD_PARAM ();
    write (out, (NotifyLog)value);
  }

  public String get_id ()
  {
    return id ();
  }

  public TypeCode get_type ()
  {
    return type ();
  }

  private static boolean _initializing = false;

  /**
   * A missing class surfaces as NoClassDefFoundError with the original message, so read and type
   * need no checked exception.
   */
  static Class classForName (String className)
  {
    try
      {
        return Class.forName (className);
      }
    catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError (e.getMessage ());
      }
  }

  static Class typeCodeClass;

}
