/*
 * Marshals MechanismValue as a CORBA value type. read_value and write_value need the CORBA 2.3
 * stream subclasses, so plain streams are rejected with BAD_PARAM. insert and extract use the
 * Any's value methods, and extract checks TypeCode equivalence first. type() builds a value
 * TypeCode with no state members once.
 */
package org.omg.Firewall;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MechanismValueHelper
{
  private static TypeCode _type;

  private static boolean _initializing = false;
  static Class typeCodeClass;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static MechanismValue read(InputStream paramInputStream) {
    if (!(paramInputStream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
      throw new BAD_PARAM();
    }
    // The repository id tells the stream which value type to unmarshal; the result is cast, so a
    // value of another class surfaces as ClassCastException.
    return (MechanismValue)((org.omg.CORBA_2_3.portable.InputStream)paramInputStream).read_value(id());
  }

  public static void write(OutputStream paramOutputStream, MechanismValue paramMechanismValue) {
    if (!(paramOutputStream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
      throw new BAD_PARAM();
    }
    ((org.omg.CORBA_2_3.portable.OutputStream)paramOutputStream).write_value(paramMechanismValue, id());
  }

  public static void insert(Any paramAny, MechanismValue paramMechanismValue) {
    paramAny.insert_Value(paramMechanismValue, type());
  }

  public static MechanismValue extract(Any paramAny)
  {
    // A mismatched TypeCode is reported as BAD_TYPECODE before extraction, while a payload with
    // the right TypeCode but the wrong Java class is reported as BAD_PARAM.
    if (!paramAny.type().equivalent(type())) {
      throw new BAD_TYPECODE();
    }
    Serializable localSerializable = paramAny.extract_Value();
    if ((localSerializable instanceof MechanismValue)) {
      return (MechanismValue)localSerializable;
    }
    throw new BAD_PARAM("error extracting org.omg.Firewall.MechanismValue from any"); } 
  public static TypeCode type() { if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null) {
          // A re-entrant call made during construction returns a recursive TypeCode for this id.
          if (_initializing)
          {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          ValueMember[] arrayOfValueMember = new ValueMember[0];

          _type = _orb().create_value_tc(id(), "MechanismValue", (short)2, null, arrayOfValueMember);

          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/MechanismValue:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
