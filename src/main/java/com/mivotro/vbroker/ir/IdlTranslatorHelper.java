/*
 * Converts generic CORBA object references into IdlTranslator references and moves them through
 * streams and Any values. Every conversion ends in the private narrow. If the object already
 * implements IdlTranslator, narrow returns it as it is. Otherwise narrow may first check the
 * repository id, then wraps the reference's delegate in a new _IdlTranslatorStub. The bind
 * variants get references from the vendor ORB, either by id and name or by name and key. type()
 * builds one shared interface TypeCode on first use.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class IdlTranslatorHelper
{

  public static IdlTranslator narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  public static IdlTranslator unchecked_narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  /**
   * The flag reads inverted: true skips the remote _is_a check, so unchecked_narrow, bind and read
   * narrow without a round trip. narrow and extract check the id and throw BAD_PARAM on a
   * mismatch.
   */
  private static IdlTranslator narrow(org.omg.CORBA.Object obj, boolean is_a)
  {
    if (obj == null)
      return null;
    if (obj instanceof IdlTranslator)
      return (IdlTranslator)obj;

    if (!is_a)
    {
      if (!obj._is_a(id()))
      {
        throw new org.omg.CORBA.BAD_PARAM();
      }
    }

    // The cast assumes a portable ObjectImpl; the new stub shares that object's delegate, so its
    // calls reach the same target.
    org.omg.CORBA.portable.ObjectImpl objImpl =
      (org.omg.CORBA.portable.ObjectImpl)obj;
    _IdlTranslatorStub stub = new _IdlTranslatorStub();
    stub._set_delegate(objImpl._get_delegate());
    return stub;
  }

  public static IdlTranslator bind(ORB orb)
  {
    return bind(orb, null, null, null);
  }

  public static IdlTranslator bind(ORB orb, String name)
  {
    return bind(orb, name, null, null);
  }

  public static IdlTranslator bind(ORB orb, String name, String host,
    BindOptions opts)
  {
    // Binding needs the vendor ORB's own bind method, so a plain OMG ORB is refused with
    // BAD_PARAM.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }

    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host,
      opts), true);
  }

  public static IdlTranslator bind(ORB orb, String name, byte[] key)
  {
    return bind(orb, name, key, null, null);
  }

  public static IdlTranslator bind(ORB orb, String name, byte[] key,
    String host, BindOptions opts)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }

    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host,
      opts), true);
  }

  public java.lang.Object read_Object(
    org.omg.CORBA.portable.InputStream strm)
  {
    return read(strm);
  }

  public void write_Object(
    org.omg.CORBA.portable.OutputStream strm,
    java.lang.Object v)
  {
    if (!(v instanceof IdlTranslator))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(strm, (IdlTranslator)v);
  }

  public String get_id()
  {
    return id();
  }

  public TypeCode get_type()
  {
    return type();
  }

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static IdlTranslator read(org.omg.CORBA.portable.InputStream strm)
  {
    // The stub class is loaded once and cached in stubClass, so read_Object can build the stub
    // type directly.
    return narrow(strm.read_Object(stubClass == null ? stubClass =
      loadClass("com.mivotro.vbroker.ir._IdlTranslatorStub")
      : stubClass), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream strm,
    IdlTranslator val)
  {
    // A null value passes this check and is handed to write_Object unchanged.
    if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    strm.write_Object(val);
  }

  public static IdlTranslator extract(org.omg.CORBA.Any a)
  {
    return narrow(a.extract_Object());
  }

  public static void insert(org.omg.CORBA.Any a, IdlTranslator val)
  {
    a.insert_Object(val, type());
  }

  private static TypeCode _type;

  public static TypeCode type()
  {
    // Double-checked lazy setup: the outer test avoids locking once the TypeCode exists, and the
    // inner test stops two threads that both saw null from building it twice.
    if (_type == null)
    {
      synchronized (typeCodeClass == null ? typeCodeClass =
        loadClass("org.omg.CORBA.TypeCode")
        : typeCodeClass)
      {
        if (_type == null)
        {
          _type = _orb().create_interface_tc(id(), "IdlTranslator");
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/ir/IdlTranslator:1.0";
  }

  private static boolean _initializing = false;

  static Class stubClass;
  static Class typeCodeClass;

  /**
   * Turns a missing class into the unchecked NoClassDefFoundError, so callers can use it inside
   * expressions without a try block.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
