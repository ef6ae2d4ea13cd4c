/*
 * Narrows object references to TypedSupplierAdmin and marshals them on CORBA streams and in Any
 * values. Stream reads use the unchecked narrow and Any extraction uses the checked one. Both
 * return an existing TypedSupplierAdmin as is or wrap the reference's delegate in a new
 * _TypedSupplierAdminStub. The TypeCode and the stub Class are created lazily and cached in static
 * fields.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedSupplierAdminHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;
  /**
   * Unless the object already implements the interface, it must confirm id() through _is_a or
   * BAD_PARAM is thrown.
   */
  public static TypedSupplierAdmin narrow( org.omg.CORBA.Object that ) {
    return narrow(that, false);
  }

  public static TypedSupplierAdmin unchecked_narrow( org.omg.CORBA.Object that ) {
    return narrow(that, true);
  }

  private static TypedSupplierAdmin narrow( org.omg.CORBA.Object that, boolean unchecked ) {
    // A null reference narrows to null whether or not the check is requested.
    if ( that == null ) {
      return null;
    }
    if ( that instanceof TypedSupplierAdmin ) {
      return (TypedSupplierAdmin)that;
    } else if ( !unchecked && !that._is_a(id()) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    } else {
      org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)that;

      _TypedSupplierAdminStub result = new _TypedSupplierAdminStub();
      // The stub forwards through the same delegate as the reference it wraps.
      result._set_delegate(impl._get_delegate());
      return result;
    }
  }
  public java.lang.Object read_Object( org.omg.CORBA.portable.InputStream in ) {
    return read(in);
  }
  public void write_Object( org.omg.CORBA.portable.OutputStream out, java.lang.Object obj ) {
    // Null fails the instanceof test, so this method rejects null, unlike the static write.
    if ( !(obj instanceof TypedSupplierAdmin) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(out, (TypedSupplierAdmin)obj);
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
  public static TypedSupplierAdmin read( org.omg.CORBA.portable.InputStream in ) {
    // stubClass is filled on first use. The reference the stream builds is narrowed without an
    // _is_a query.
    org.omg.CORBA.Object obj = in.read_Object(stubClass == null ? stubClass = loadClass("org.omg.CosTypedNotifyChannelAdmin._TypedSupplierAdminStub") : stubClass);
    return narrow(obj, true);
  }
  public static void write( org.omg.CORBA.portable.OutputStream out, TypedSupplierAdmin val ) {
    // Null is allowed; any other value must be an ObjectImpl.
    if ( val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    out.write_Object(val);
  }
  public static void insert( org.omg.CORBA.Any any, TypedSupplierAdmin val ) {
    any.insert_Object(val, type());
  }
  public static TypedSupplierAdmin extract( org.omg.CORBA.Any any ) {
    // Checked narrow: an extracted object that does not confirm id() through _is_a causes
    // BAD_PARAM.
    return narrow(any.extract_Object());
  }
  public static org.omg.CORBA.TypeCode type() {
    // Double-checked creation under the TypeCode Class lock, so concurrent first calls create at
    // most one TypeCode.
    if ( _type == null ) {
      Class clz = typeCodeClass == null ? typeCodeClass = loadClass("org.omg.CORBA.TypeCode") : typeCodeClass;
      synchronized ( clz )
      {
        if ( _type == null ) {
          _type = _orb().create_interface_tc(id(), "TypedSupplierAdmin");
        }
      }
    }
    return _type;
  }
  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedSupplierAdmin:1.0";
  }
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so callers handle no checked exception.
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
