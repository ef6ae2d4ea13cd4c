/*
 * Static reflection helpers that toggle a field's accessibility and return the class loader of an
 * object's class.
 */
package com.mivotro.vbroker.orb;

import java.lang.reflect.Field;

public abstract class DelegateUtil
{
    public static void setAccessible(Field f, boolean flag)
    {
        f.setAccessible(flag);
    }

   /**
    *@return a ClassLoader or null.
    */
    public static ClassLoader getClassLoader(Object o)
    {
        return o.getClass().getClassLoader();
    }

}
