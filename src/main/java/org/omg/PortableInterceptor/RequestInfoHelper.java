/*
 * Helper for the local RequestInfo interface. Such objects cannot cross the wire, so every stream
 * read and write throws MARSHAL, while insert, extract and narrow handle in-process passing
 * through an Any. narrow accepts null or an existing RequestInfo and rejects anything else, and
 * extract reuses it on whatever the Any holds. The type code is a local interface code created
 * once from the ORB.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestInfoHelper
{
  private static TypeCode _type;
  private static boolean _initializing = false;

  public static RequestInfo narrow(org.omg.CORBA.Object object)
  {
    // A null reference passes through as null instead of raising BAD_PARAM.
    if (object == null)
      return null;
    if ((object instanceof RequestInfo))
      return (RequestInfo)object;
    throw new BAD_PARAM();
  }

  public Object read_Object(InputStream stream)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public void write_Object(OutputStream stream, Object object)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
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

  public static RequestInfo read(InputStream stream)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream stream, RequestInfo info)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, RequestInfo info)
  {
    any.insert_Object(info, type());
  }

  public static RequestInfo extract(Any any)
  {
    return narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null)
      synchronized (TypeCode.class)
      {
        // The ORB from ORB.init() is cast to the implementation subclass that provides
        // create_local_interface_tc, so an ORB of another class would throw ClassCastException
        // here.
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "RequestInfo");
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/PortableInterceptor/RequestInfo:1.0";
  }
}
