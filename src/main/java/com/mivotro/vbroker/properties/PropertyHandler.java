/*
 * Binds one property of a target object, described by a property descriptor, to string and CORBA
 * Any access through reflection. setValue turns a trimmed string into a String, int or boolean
 * argument and calls the descriptor's write method. getValue and getValueAsAny both read through
 * InvokeRead. Reflection or accessor failures come back as BAD_PARAM.
 */
package com.mivotro.vbroker.properties;

import java.lang.reflect.InvocationTargetException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public class PropertyHandler
{
  Object             _target;
  PropertyDescriptor _pd;
  ORB                _orb;

  PropertyHandler(ORB orb, Object target, PropertyDescriptor pd)
  {
    _orb    = orb;
    _target = target;
    _pd     = pd;
  }

  Object getTarget() { return _target; }

  void setValue(String str)
  {
    Object args[] = null;
    try {
      str = str.trim();

      // Only String, int and boolean are converted. For example, " 42 " is trimmed and becomes
      // Integer 42, while "yes" gives Boolean false.
      if (_pd.getPropertyType() == Class.forName("java.lang.String")) {
        if (str.equals("null"))
          str = null; // the literal "null" sets a null string
        args = new Object[] { str };
      }
      else if (_pd.getPropertyType() == Integer.TYPE)
        args = new Object[] { new Integer(str) };
      else if (_pd.getPropertyType() == Boolean.TYPE)
        args = new Object[] { new Boolean(str) };
      //else unknown type

      _pd.getWriteMethod().invoke(_target, args);
    }
    catch (InvocationTargetException e) {
      // Unwraps the accessor's own exception so its message reaches the caller, not the reflection
      // wrapper.
      throw new BAD_PARAM(e.getTargetException().getMessage());
    }
    catch (Exception e)
    {
      throw new BAD_PARAM(e.toString());
    }
  }

  String getValue()
  {
    Object ret = InvokeRead();
    return (ret != null) ? ret.toString() : null;
  }

  Any getValueAsAny()
  {
    Any any = _orb.create_any();

    Object obj = InvokeRead();

    // An Integer goes in as a CORBA long, which is 32-bit. Any other type leaves the Any as
    // created.
    if (obj instanceof String)
      any.insert_string((String)obj);
    else if (obj instanceof Integer)
      any.insert_long(((Integer)obj).intValue());
    else if (obj instanceof Boolean)
      any.insert_boolean(((Boolean)obj).booleanValue());

    return any;
  }

  Object InvokeRead()
  {
    Object args[] = new Object[0];
    Object retObj = null;

    try {
      return _pd.getReadMethod().invoke(_target, args);
    }
    catch (InvocationTargetException e) {
      throw new BAD_PARAM(e.getTargetException().getMessage());
    }
    catch (Exception e)
    {
      throw new BAD_PARAM(e.toString());
    }
  }
}
