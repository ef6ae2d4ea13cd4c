/*
 * Converts generic CORBA object references to the TypedProxyPushConsumer interface, and writes and
 * reads such references on CORBA streams and inside Any values. Reads from a stream and extraction
 * from an Any both pass through narrow. Narrow either reuses an object that already implements the
 * interface or wraps the reference's delegate in a new _TypedProxyPushConsumerStub. The TypeCode
 * and the stub Class are created on first use and cached in static fields that all callers share.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public final class TypedProxyPushConsumerHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;
  /**
   * Checked narrow: a reference that does not already implement the interface must answer true to
   * _is_a for id(), otherwise BAD_PARAM is thrown.
   */
  public static TypedProxyPushConsumer narrow( org.omg.CORBA.Object that ) {
    return narrow(that, false);
  }

  /**
   * Wraps any non-null reference in a stub without asking it about id().
   */
  public static TypedProxyPushConsumer unchecked_narrow( org.omg.CORBA.Object that ) {
    return narrow(that, true);
  }

  private static TypedProxyPushConsumer narrow( org.omg.CORBA.Object that, boolean unchecked ) {
    if ( that == null ) {
      return null;
    }
    if ( that instanceof TypedProxyPushConsumer ) {
      return (TypedProxyPushConsumer)that;
    } else if ( !unchecked && !that._is_a(id()) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    } else {
      // The new stub is given the original reference's delegate, so calls through either object
      // use the same delegate.
      org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)that;

      _TypedProxyPushConsumerStub result = new _TypedProxyPushConsumerStub();
      result._set_delegate(impl._get_delegate());
      return result;
    }
  }
  public java.lang.Object read_Object( org.omg.CORBA.portable.InputStream in ) {
    return read(in);
  }
  public void write_Object( org.omg.CORBA.portable.OutputStream out, java.lang.Object obj ) {
    // A null obj also fails this test, so write_Object rejects null with BAD_PARAM, while the
    // static write below accepts null.
    if ( !(obj instanceof TypedProxyPushConsumer) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(out, (TypedProxyPushConsumer)obj);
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
  public static TypedProxyPushConsumer read( org.omg.CORBA.portable.InputStream in ) {
    // The stub Class is loaded once and kept in stubClass for the stream to build the reference.
    // The result is then narrowed without the _is_a query.
    org.omg.CORBA.Object obj = in.read_Object(stubClass == null ? stubClass = loadClass("org.omg.CosTypedNotifyChannelAdmin._TypedProxyPushConsumerStub") : stubClass);
    return narrow(obj, true);
  }
  public static void write( org.omg.CORBA.portable.OutputStream out, TypedProxyPushConsumer val ) {
    // A null reference is passed on to write_Object. Only a non-null value that is not an
    // ObjectImpl is refused.
    if ( val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl) ) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    out.write_Object(val);
  }
  public static void insert( org.omg.CORBA.Any any, TypedProxyPushConsumer val ) {
    any.insert_Object(val, type());
  }
  public static TypedProxyPushConsumer extract( org.omg.CORBA.Any any ) {
    // Extraction uses the checked narrow, so an object that does not confirm id() through _is_a
    // causes BAD_PARAM.
    return narrow(any.extract_Object());
  }
  public static org.omg.CORBA.TypeCode type() {
    // Double-checked lazy creation. The lock is the TypeCode Class object, and the inner test
    // stops two threads that both saw null from each creating the TypeCode.
    if ( _type == null ) {
      Class clz = typeCodeClass == null ? typeCodeClass = loadClass("org.omg.CORBA.TypeCode") : typeCodeClass;
      synchronized ( clz )
      {
        if ( _type == null ) {
          _type = _orb().create_interface_tc(id(), "TypedProxyPushConsumer");
        }
      }
    }
    return _type;
  }
  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushConsumer:1.0";
  }
  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so read and
   * type need no throws clause.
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
