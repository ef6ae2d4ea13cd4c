/*
 * Base stub for ServantManager, an interface with no operations of its own. It only reports its
 * single repository id and resolves the ServantManagerOperations class. The activator and locator
 * stubs declare their own static _opsClass and classForName, which hide these.
 */
package org.omg.PortableServer;

public class _ServantManagerStub extends org.omg.CORBA.portable.ObjectImpl implements org.omg.PortableServer.ServantManager {
  static Class servantManagerOperationsClass;

  public String[] _ids() {
    return __ids;
  }

  private static String[] __ids = { "IDL:omg.org/PortableServer/ServantManager:1.0" };

  /**
   * Set once when the class initialises; code in a subclass that names _opsClass gets the
   * subclass's own field, not this one.
   */
  public static final Class _opsClass = servantManagerOperationsClass == null ? (servantManagerOperationsClass = classForName("org.omg.PortableServer.ServantManagerOperations")) : servantManagerOperationsClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
} // class _ServantManagerStub
