package com.mivotro.vbroker.properties;

import java.lang.reflect.Method;

import org.omg.CORBA.BAD_PARAM;

/**
 * Finds the accessors of a property on a target class the bean way: property "logLevel" is
 * written by setLogLevel(x) and read by getLogLevel() or isLogLevel(). Property types are String,
 * int and boolean. An observer needs only the setter; an owner (forOwner) needs both.
 */
public class PropertyDescriptor
{
  private Method _readMethod;
  private Method _writeMethod;
  private Class  _propertyType;

  public PropertyDescriptor(Class targetClass, String propertyName, boolean forOwner)
  {
    // Only the first letter is raised, so "logLevel" gives "LogLevel". An empty name stays empty,
    // and the bare "get", "is" and "set" are then sought.
    String cap = (propertyName.length() == 0) ? propertyName :
      Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);

    Method[] methods = targetClass.getMethods();
    // If both getX and isX match, whichever comes last in getMethods order wins, and that order is
    // unspecified.
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      if (m.getParameterTypes().length == 0 && isPropertyType(m.getReturnType()) &&
          (m.getName().equals("get" + cap) || m.getName().equals("is" + cap)))
        _readMethod = m;
    }
    // With a getter, the setter must take the type it returns.
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      Class[] params = m.getParameterTypes();
      // If several setters match, the last one found wins.
      if (params.length == 1 && m.getName().equals("set" + cap) && isPropertyType(params[0]) &&
          (_readMethod == null || params[0] == _readMethod.getReturnType()))
        _writeMethod = m;
    }

    // Even an observer is refused without a setter; the BAD_PARAM names both the property and the
    // class.
    if (_writeMethod == null)
      throw new BAD_PARAM("No setter for property " + propertyName + " in " + targetClass.getName());
    if (forOwner && _readMethod == null)
      throw new BAD_PARAM("No getter for property " + propertyName + " in " + targetClass.getName());
    // The type is taken from the setter, so it is known even when there is no getter.
    _propertyType = _writeMethod.getParameterTypes()[0];

    // The target may be a class that is not public (an inner class, say); its public accessors
    // are still called through reflection.
    _writeMethod.setAccessible(true);
    if (_readMethod != null)
      _readMethod.setAccessible(true);
  }

  private static boolean isPropertyType(Class c)
  {
    return c == String.class || c == Integer.TYPE || c == Boolean.TYPE;
  }

  public Class getPropertyType() { return _propertyType; }

  public Method getReadMethod() { return _readMethod; }

  public Method getWriteMethod() { return _writeMethod; }
}
