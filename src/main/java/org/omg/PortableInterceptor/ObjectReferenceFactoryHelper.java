/*
 * Converts ObjectReferenceFactory values between Java objects and CORBA streams or Any containers,
 * using the repository id from id() and a type code that type() builds lazily. read and write need
 * the CORBA 2.3 stream subclasses, because value types travel through read_value and write_value,
 * which take the id. insert tags the Any with type(). extract checks that same tag before it pulls
 * the value out, so both depend on one cached code.
 */
package org.omg.PortableInterceptor;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectReferenceFactoryHelper
{
  /**
   * Cached value type code; it stays null until the first type() call builds it.
   */
  private static TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static ObjectReferenceFactory read(InputStream stream)
  {
    if (!(stream instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();
    return (ObjectReferenceFactory)((org.omg.CORBA_2_3.portable.InputStream)stream).read_value(id());
  }

  public static void write(OutputStream stream, ObjectReferenceFactory factory)
  {
    if (!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)stream).write_value(factory, id());
  }

  public static void insert(Any any, ObjectReferenceFactory factory)
  {
    any.insert_Value(factory, type());
  }

  public static ObjectReferenceFactory extract(Any any)
  {
    // The type codes are compared by equivalence, so an Any whose code matches in structure
    // passes. A mismatch fails before any value is read.
    if (!any.type().equivalent(type()))
      throw new BAD_TYPECODE();
    Serializable serializable = any.extract_Value();
    if ((serializable instanceof ObjectReferenceFactory))
      return (ObjectReferenceFactory)serializable;
    throw new BAD_PARAM("error extracting org.omg.PortableInterceptor.ObjectReferenceFactory from any");
  }

  public static TypeCode type()
  {
    if (_type == null)
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // a nested call while the value type code is being built gets a recursive type code
          if (_initializing)
            return _orb().create_recursive_tc(id());
          _initializing = true;
          ValueMember[] members = new ValueMember[0];
          _type = _orb().create_value_tc(id(), "ObjectReferenceFactory", (short) 2, null, members);
          _initializing = false;
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/ObjectReferenceFactory:1.0";
  }
}
