/*
 * Narrows generic object references to TypedProxyPushSupplier and moves such references through
 * CORBA streams and Any values. Every conversion ends in narrow, which returns an object already
 * of this type unchanged or builds a _TypedProxyPushSupplierStub around the reference's delegate.
 * The interface TypeCode and the stub Class are computed lazily and cached statically, so the
 * first caller pays the cost and later calls reuse the result.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedProxyPushSupplierHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;
  /**
   * In the checked form, the object must confirm id() through _is_a unless it already implements
   * the interface. If it does not, BAD_PARAM is thrown.
   */
  public static TypedProxyPushSupplier narrow( org.omg.CORBA.Object that ) {
    return narrow(that, false);
  }

  public static TypedProxyPushSupplier unchecked_narrow( org.omg.CORBA.Object that ) {
    return narrow(that, true);
  }

  private static TypedProxyPushSupplier narrow( org.omg.CORBA.Object that, boolean unchecked ) {
    // A null reference narrows to null in both the checked and unchecked forms.
    if ( that == null ) {
      return null;
    }
    if ( that instanceof TypedProxyPushSupplier ) {
      return (TypedProxyPushSupplier)that;
    } else if ( !unchecked && !that._is_a(id()) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    } else {
      // Only references that do not implement the interface reach this point, and the stub reuses
      // their delegate instead of creating a new connection object.
      org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)that;

      _TypedProxyPushSupplierStub result = new _TypedProxyPushSupplierStub();
      result._set_delegate(impl._get_delegate());
      return result;
    }
  }
  public java.lang.Object read_Object( org.omg.CORBA.portable.InputStream in ) {
    return read(in);
  }
  public void write_Object( org.omg.CORBA.portable.OutputStream out, java.lang.Object obj ) {
    // Because instanceof is false for null, this method throws BAD_PARAM for a null obj, whereas
    // the static write passes null through.
    if ( !(obj instanceof TypedProxyPushSupplier) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(out, (TypedProxyPushSupplier)obj);
  }
  public java.lang.String get_id() {
    return id();
  }
  public org.omg.CORBA.TypeCode get_type() {
    return type();
  }
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  public static TypedProxyPushSupplier read( org.omg.CORBA.portable.InputStream in ) {
    // The stub Class is resolved once and cached in stubClass. The stream's reference is then
    // narrowed unchecked, so no _is_a query is made.
    org.omg.CORBA.Object obj = in.read_Object(stubClass == null ? stubClass = loadClass("org.omg.CosTypedNotifyChannelAdmin._TypedProxyPushSupplierStub") : stubClass);
    return narrow(obj, true);
  }
  public static void write( org.omg.CORBA.portable.OutputStream out, TypedProxyPushSupplier val ) {
    // Null is accepted and written as is. A non-null value must be an ObjectImpl or BAD_PARAM is
    // thrown.
    if ( val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    out.write_Object(val);
  }
  public static void insert( org.omg.CORBA.Any any, TypedProxyPushSupplier val ) {
    any.insert_Object(val, type());
  }
  public static TypedProxyPushSupplier extract( org.omg.CORBA.Any any ) {
    // Uses the checked narrow, so the extracted object must confirm id() through _is_a or
    // BAD_PARAM follows.
    return narrow(any.extract_Object());
  }
  public static org.omg.CORBA.TypeCode type() {
    // The first null test avoids locking once the TypeCode exists. The second test, inside the
    // lock on the TypeCode Class, keeps racing threads from creating it twice.
    if ( _type == null ) {
      Class clz = typeCodeClass == null ? typeCodeClass = loadClass("org.omg.CORBA.TypeCode") : typeCodeClass;
      synchronized ( clz )
      {
        if ( _type == null ) {
          _type = _orb().create_interface_tc(id(), "TypedProxyPushSupplier");
        }
      }
    }
    return _type;
  }
  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushSupplier:1.0";
  }
  /**
   * A missing class becomes NoClassDefFoundError carrying the original message.
   */
  static Class loadClass( java.lang.String name ) {
    try {
    return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  static Class stubClass;
  static Class typeCodeClass;
}
