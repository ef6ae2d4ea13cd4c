/*
 * Creates, once per JVM, the platform-specific factory that supplies object streams and field
 * access. The subclass is picked by name according to JavaVM.isJava2(). getFactory uses
 * double-checked locking on Factory's own Class object, and subclasses implement the three
 * abstract methods.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.JavaVM;

import java.io.IOException;

/**
 * Abstract class that acts as a manufacturer for either Java1Factory or
 * Java2Factory (the latter gets into Java2-specific classes, so should
 * only be done when running on Java 2).
 */

abstract class Factory 
{
    abstract java.io.ObjectOutputStream getOutputStream(FieldWriter ofw) throws IOException;
    abstract java.io.ObjectInputStream getInputStream(FieldReader ifr) throws IOException;

    abstract FieldAccess getFieldAccess();

    private static Factory _factory = null;
    public static Factory getFactory()
    {
        if (_factory == null)
        {
            // The lock is Factory's Class object, looked up once and kept in factoryClass.
            synchronized (factoryClass == null ? factoryClass = classForName("com.mivotro.vbroker.rmi.CORBA.Factory") : factoryClass)
            {
                if (_factory == null)
                {
                    String msg = null;
                    String factoryClassName = null;

                    if (JavaVM.isJava2())
                    {
                        msg = "Java(TM) 2 Platform";
                        factoryClassName = "com.mivotro.vbroker.rmi.CORBA.Java2Factory";
                    }
                    else
                    {
                        msg = "Java(TM) 1.1 Platform";
                        factoryClassName = "com.mivotro.vbroker.rmi.CORBA.Java1Factory";
                    }
                
                    try
                    {
                        // Loading by name means the subclass that is not chosen is never loaded.
                        // On failure a RuntimeException names the platform and _factory stays
                        // null, so a later call tries again.
                        _factory = (Factory)Class.forName(factoryClassName).newInstance();
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException("Could not load factory for "+ msg +" support [" + e.getMessage() + "]");
                    }
                }
            }
        }

        return _factory;
    }

    static Class factoryClass;

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
}
