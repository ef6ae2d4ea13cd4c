/*
 * Adapts generic CORBA object references to the Storage interface and carries Storage references
 * through streams and Any values. Every conversion ends in the private narrow, which returns the
 * object itself when it already implements Storage, or else wraps its delegate in a new stub. The
 * bind methods obtain a reference from the vendor ORB and skip the repository-id check. The
 * interface TypeCode is built on first use and then cached in a static field.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class StorageHelper {

  private static TypeCode _type = null;
  private static boolean _initializing = false;

  public static Storage narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  /**
    * Narrows without checking the repository id of the object.
    */
  public static Storage unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * When is_a is true, the remote _is_a check is skipped. A null reference yields null. A new stub
   * shares the delegate of obj, so both refer to the same remote object.
   */
  private static Storage narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null) {
      return null;
    }
    if (obj instanceof Storage) {
      return (Storage)obj;
    }
    // _is_a with the Storage repository id can contact the remote object; a negative answer gives
    // BAD_PARAM.
    if (!is_a && !obj._is_a(id())) {
      throw new BAD_PARAM();
    }
    ObjectImpl impl = (ObjectImpl)obj;
    _StorageStub stub = new _StorageStub();
    stub._set_delegate(impl._get_delegate());
    return stub;
  }

  public static Storage bind(ORB orb) {
    return bind(orb, null, null, null);
  }

  public static Storage bind(ORB orb, String objectName) {
    return bind(orb, objectName, null, null);
  }

  public static Storage bind(ORB orb, String objectName, String object_Host, BindOptions bindOptions) {
    // Only the vendor ORB subclass offers bind, so any other ORB instance gives BAD_PARAM.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new BAD_PARAM();
    }
    // The narrow is unchecked because the bind already asked for the Storage repository id.
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), objectName, object_Host, bindOptions),true);
  }

  public static Storage bind(ORB orb, String object_Name, byte[] object_Key) {
    return bind(orb, object_Name, object_Key, null, null);
  }

  public static Storage bind(ORB orb, String object_Name, byte[] object_Key, String object_Host, BindOptions bindOptions) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new BAD_PARAM();
    }
    // This overload binds by object name and key rather than repository id, yet it also narrows
    // without the _is_a check.
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(object_Name, object_Key, object_Host, bindOptions), true);
  }

  public Object read_Object(org.omg.CORBA.portable.InputStream istream) {
    return read(istream);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream ostream, Object value) {
    if (!(value instanceof Storage)) {
      throw new BAD_PARAM();
    }
    write(ostream,(Storage)value);
  }

  public String get_id() {
    return id();
  }

  public TypeCode get_type() {
    return type();
  }

  private static ORB _orb() {
    return ORB.init();
  }

  public static Storage read(org.omg.CORBA.portable.InputStream _stream){
    // The stub class is loaded once and kept in storageStubClass; it is handed to the stream so
    // that the stream can build the matching stub.
    return narrow(_stream.read_Object((storageStubClass==null)?(storageStubClass=loadClass("com.mivotro.vbroker.ServerManager._StorageStub")):storageStubClass), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream _stream, Storage value) {
    // A null value is allowed and written as a null reference; a non-null value must be an
    // ObjectImpl, or BAD_PARAM is thrown.
    if ((value != null) && !(value instanceof ObjectImpl)) {
      throw new BAD_PARAM();
    }
    _stream.write_Object(value);
  }

  public static void insert(Any any, Storage value) {
    any.insert_Object(value, type());
  }

  public static Storage extract(Any any) {
    // Unlike read, this uses the checked narrow, so extracting may invoke _is_a remotely.
    return narrow(any.extract_Object());
  }

  public static TypeCode type() {
    // The check is repeated inside the lock, so only the first caller builds the TypeCode. The
    // lock is the TypeCode Class object, which any other code synchronizing on that class also
    // shares.
    if (_type == null) {
      Class clazz = (typeCodeClass==null)?(typeCodeClass = loadClass("org.omg.CORBA.TypeCode")): typeCodeClass;
      synchronized(clazz) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "Storage");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:mivotro.com/ServerManager/Storage:1.0";
  }

  static Class storageStubClass, typeCodeClass;

  /**
   * A missing class is rethrown as NoClassDefFoundError, which is unchecked, so callers need no
   * throws clause.
   */
  static Class loadClass(String className) {
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return clazz;
  }
}
