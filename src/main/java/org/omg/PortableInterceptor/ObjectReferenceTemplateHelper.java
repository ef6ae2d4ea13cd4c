/*
 * Marshals ObjectReferenceTemplate value objects. read and write go through the CORBA 2.3 value
 * stream calls keyed by id(), while insert and extract move the objects in and out of an Any
 * tagged with the value type code from type(). extract first checks the Any's type code and then
 * the runtime class of the extracted object, throwing BAD_TYPECODE or BAD_PARAM respectively.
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

public final class ObjectReferenceTemplateHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static ObjectReferenceTemplate read(InputStream stream)
  {
    // A plain portable stream has no read_value, so any other stream is rejected with BAD_PARAM
    // before anything is consumed.
    if (!(stream instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();
    return (ObjectReferenceTemplate)((org.omg.CORBA_2_3.portable.InputStream)stream).read_value(id());
  }

  public static void write(OutputStream stream, ObjectReferenceTemplate template)
  {
    if (!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)stream).write_value(template, id());
  }

  public static void insert(Any any, ObjectReferenceTemplate template)
  {
    any.insert_Value(template, type());
  }

  public static ObjectReferenceTemplate extract(Any any)
  {
    if (!any.type().equivalent(type()))
      throw new BAD_TYPECODE();
    Serializable serializable = any.extract_Value();
    if ((serializable instanceof ObjectReferenceTemplate))
      return (ObjectReferenceTemplate)serializable;
    throw new BAD_PARAM("error extracting org.omg.PortableInterceptor.ObjectReferenceTemplate from any");
  }

  public static TypeCode type()
  {
    // The check without the lock lets later calls skip synchronization, and the second check
    // inside the lock keeps two threads from each building a code. The lock is TypeCode.class,
    // which the other helpers' type() methods also use.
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
          _type = _orb().create_value_tc(id(), "ObjectReferenceTemplate", (short) 2, null, members);
          _initializing = false;
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/ObjectReferenceTemplate:1.0";
  }
}
