/*
 * Converts between generic CORBA object references and the GIOPProxy interface. Narrowing wraps
 * another reference's delegate in a new _GIOPProxyStub. bind asks the vendor's ORB subclass to
 * locate a reference, then narrows it unchecked. read, write, insert and extract move references
 * through streams and Any values. The interface TypeCode is built on the first call to type() and
 * cached in a static field that all callers share, and id() supplies the repository id used for
 * both the type check and binding.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class GIOPProxyHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  static Class gIOPProxyStubClass;
  static Class typeCodeClass;

  public static GIOPProxy narrow(org.omg.CORBA.Object paramObject)
  {
    return narrow(paramObject, false);
  }
  public static GIOPProxy unchecked_narrow(org.omg.CORBA.Object paramObject) {
    return narrow(paramObject, true);
  }
  /**
   * Shared body of both public narrows; the boolean skips the _is_a check, so unchecked narrowing
   * takes the caller's word for the type. A null reference yields null, and a reference that
   * already is a GIOPProxy is returned as is, without a new stub.
   */
  private static GIOPProxy narrow(org.omg.CORBA.Object paramObject, boolean paramBoolean) {
    if (paramObject == null)
      return null;
    if ((paramObject instanceof GIOPProxy)) {
      return (GIOPProxy)paramObject;
    }
    ObjectImpl localObjectImpl = null;

    // The new stub shares the original's delegate, so both references reach the same object; a
    // reference that fails the _is_a check throws BAD_PARAM.
    if ((paramBoolean) || (paramObject._is_a(id()))) {
      localObjectImpl = (ObjectImpl)paramObject;
      _GIOPProxyStub local_GIOPProxyStub = new _GIOPProxyStub();
      local_GIOPProxyStub._set_delegate(localObjectImpl._get_delegate());
      return local_GIOPProxyStub;
    }

    throw new BAD_PARAM();
  }

  public static GIOPProxy bind(ORB paramORB)
  {
    return bind(paramORB, null, null, null);
  }

  public static GIOPProxy bind(ORB paramORB, String paramString)
  {
    return bind(paramORB, paramString, null, null);
  }

  /**
   * Only the vendor's ORB subclass offers bind, so any other ORB is rejected with BAD_PARAM; the
   * result is narrowed unchecked because it was bound by this same repository id.
   */
  public static GIOPProxy bind(ORB paramORB, String paramString1, String paramString2, BindOptions paramBindOptions)
  {
    if (!(paramORB instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    org.omg.CORBA.Object localObject = ((com.mivotro.vbroker.CORBA.ORB)paramORB).bind(id(), paramString1, paramString2, paramBindOptions);
    return narrow(localObject, true);
  }

  public static GIOPProxy bind(ORB paramORB, String paramString, byte[] paramArrayOfByte)
  {
    return bind(paramORB, paramString, paramArrayOfByte, null, null);
  }

  /**
   * Binds by the given name and byte-array identifier rather than by the repository id, and
   * narrows unchecked as well.
   */
  public static GIOPProxy bind(ORB paramORB, String paramString1, byte[] paramArrayOfByte, String paramString2, BindOptions paramBindOptions)
  {
    if (!(paramORB instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    org.omg.CORBA.Object localObject = ((com.mivotro.vbroker.CORBA.ORB)paramORB).bind(paramString1, paramArrayOfByte, paramString2, paramBindOptions);
    return narrow(localObject, true);
  }

  public Object read_Object(InputStream paramInputStream) {
    return read(paramInputStream);
  }

  /**
   * Instance entry points let a helper object be used generically; an argument that is not a
   * GIOPProxy throws BAD_PARAM.
   */
  public void write_Object(OutputStream paramOutputStream, Object paramObject) {
    if (!(paramObject instanceof GIOPProxy))
      throw new BAD_PARAM();
    write(paramOutputStream, (GIOPProxy)paramObject);
  }

  public String get_id()
  {
    return id();
  }

  public TypeCode get_type() {
    return type();
  }

  private static ORB _orb() {
    return ORB.init();
  }

  public static GIOPProxy read(InputStream paramInputStream) {
    // The stub class is passed so the stream can build a typed stub; it is loaded on first use and
    // cached in a static field.
    return narrow(paramInputStream.read_Object(gIOPProxyStubClass == null ? (gIOPProxyStubClass = loadClass("org.omg.Firewall._GIOPProxyStub")) : gIOPProxyStubClass), true);
  }

  public static void write(OutputStream paramOutputStream, GIOPProxy paramGIOPProxy) {
    // Null passes through to the stream, but a non-null proxy must be an ObjectImpl or BAD_PARAM
    // is thrown.
    if ((paramGIOPProxy != null) && (!(paramGIOPProxy instanceof ObjectImpl)))
      throw new BAD_PARAM();
    paramOutputStream.write_Object(paramGIOPProxy);
  }

  public static void insert(Any paramAny, GIOPProxy paramGIOPProxy) {
    paramAny.insert_Object(paramGIOPProxy, type());
  }

  public static GIOPProxy extract(Any paramAny) {
    return narrow(paramAny.extract_Object());
  }

  /**
   * Double-checked initialisation: the outer null test skips locking once the TypeCode exists, and
   * the re-test inside the lock on the TypeCode class keeps concurrent first callers from building
   * it twice.
   */
  public static TypeCode type()
  {
    if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null)
        {
          _type = _orb().create_interface_tc(id(), "GIOPProxy");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:org.omg/Firewall/GIOPProxy:1.0";
  }

  /**
   * Turns a missing class into an unchecked error, so it can be called inside the
   * field-initialising expressions with no try block.
   */
  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
