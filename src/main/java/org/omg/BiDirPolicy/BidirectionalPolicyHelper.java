/*
 * Turns generic CORBA object references into BidirectionalPolicy references and moves them through
 * streams and Any values. narrow either checks the remote type with _is_a or skips that check,
 * then wraps the reference's delegate in a _BidirectionalPolicyStub. The interface TypeCode is
 * built once, on first request, and cached.
 */
package org.omg.BiDirPolicy;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BidirectionalPolicyHelper {

  private static TypeCode _type;
  private static boolean _initializing;
  public static BidirectionalPolicy narrow (org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  public static BidirectionalPolicy unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  /**
   * A null reference gives null, and an object already implementing the interface is returned
   * unchanged. Otherwise the stub shares the original delegate, so calls on it reach the same
   * target; obj must be an ObjectImpl or the cast throws ClassCastException.
   */
  private static BidirectionalPolicy narrow(org.omg.CORBA.Object obj,
                                            boolean uncheckedNarrow)
  {
    if (obj == null) return null;
    if (obj instanceof BidirectionalPolicy) return (BidirectionalPolicy)obj;
    _BidirectionalPolicyStub stub = null;
    if (!uncheckedNarrow && !(obj._is_a(BidirectionalPolicyHelper.id()))) {
      throw new BAD_PARAM();
    } else {
      org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
      stub = new _BidirectionalPolicyStub();
      stub._set_delegate(impl._get_delegate());
    }
    return (BidirectionalPolicy)stub;
  }


  public java.lang.Object read_Object(InputStream is) 
  { 
    return read(is);
  }
  public void write_Object(OutputStream os, java.lang.Object _BidirectionalPolicy) 
  {
    if (!(_BidirectionalPolicy instanceof BidirectionalPolicy)) {
      throw new BAD_PARAM();
    }
    write(os,(BidirectionalPolicy)_BidirectionalPolicy);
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

  /**
   * Passing the stub class lets the stream build a _BidirectionalPolicyStub, which narrow then
   * returns directly. The unsynchronized cache can only cause a repeated lookup.
   */
  public static BidirectionalPolicy read(InputStream is)
  {
    return narrow(is.read_Object(bidirectionalPolicyStubClass == null ?
                  bidirectionalPolicyStubClass = classForName("org.omg.BiDirPolicy._BidirectionalPolicyStub") : bidirectionalPolicyStubClass),true);
  }

  /**
   * Null is written as a null reference; a non-null value that is not an ObjectImpl is rejected
   * with BAD_PARAM.
   */
  public static void write(OutputStream os, BidirectionalPolicy value)
  {
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
      throw new BAD_PARAM();
    }
    os.write_Object(value);
  }

  public static void insert (Any a, BidirectionalPolicy that)
  {
    a.insert_Object(that, type ());
  }

  public static BidirectionalPolicy extract( Any a )
  {
    return narrow(a.extract_Object());
  }

  /**
   * Locks on the TypeCode class object so that only one thread builds the TypeCode; the inner null
   * check prevents a second creation.
   */
  public static TypeCode type()
  {
    if (_type == null) {
      Class clz = typeCodeClass;
      if (typeCodeClass == null) {
        clz = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
      }
      synchronized(clz) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(),"BidirectionalPolicy");
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/BiDirPolicy/BidirectionalPolicy:1.0";
  }
  static Class bidirectionalPolicyStubClass;
  static Class typeCodeClass;
  /**
   * Turns the checked ClassNotFoundException into an Error, so the method can be used inside
   * expressions and field initializers.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
