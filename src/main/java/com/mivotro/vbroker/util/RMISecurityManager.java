package com.mivotro.vbroker.util;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;

/*
 * Security manager that skips the inherited checks when the calling context
 * was loaded by the system class loader.  Network checks are skipped only if
 * the host is additionally the local host.  It finds the calling context by
 * examining the class loaders of the classes on the current call stack.
 */

public class RMISecurityManager extends java.rmi.RMISecurityManager
{
    /**
     * Null if the local host could not be resolved. verifyHost then accepts every host.
     */
    private static InetAddress _localHost = null;
    private static final Class[] NO_CONTEXT = new Class[0];
    private static final Object[] NO_ARGS = new Object[0];
    private static Method _getClassContext = null;
    static Class rmiSecurityManagerClass = null;
    static Class securityManagerClass = null;

    static
    {
        try { _localHost = InetAddress.getLocalHost(); }
        catch (UnknownHostException e1) { }
    }
    // This is a slow way to get this.  ClassContext informs the security manager of the stack
    private static final Class[] callGetClassContext(SecurityManager security)
    {
        Class cls;
        if (_getClassContext == null)
        {
            if (rmiSecurityManagerClass == null)
            {
                cls = rmiSecurityManagerClass = classForName("com.mivotro.vbroker.util.RMISecurityManager");
            }
            else
            {
                cls = rmiSecurityManagerClass;
            }

            // Double-checked lookup: the method is searched for only once and cached for later
            // calls.
            synchronized(cls)
            {
                if (_getClassContext == null)
                {
                    try
                    {
                        if (securityManagerClass == null)
                        {
                            securityManagerClass = classForName("java.lang.SecurityManager");
                        }

                        Method[] methods = securityManagerClass.getDeclaredMethods();
                        for (int ii = 0; ii < methods.length; ii++)
                        {
                            if (methods[ii].getName().equals("getClassContext"))
                            {
                                _getClassContext = methods[ii];
                                // The method is protected, so access has to be forced.
                                _getClassContext.setAccessible(true);
                                break;
                            }
                        }
                    }
                    catch (SecurityException e)
                    {
                        // leave _getClassContext unset
                    }
                }
            }
        }
        if (_getClassContext != null)
        {
            try
            {
                // With no current security manager, invoke on a null target throws, and the result
                // is then the empty context.
                if (security == null)
                    security = System.getSecurityManager();
                return (Class[])_getClassContext.invoke(security, NO_ARGS);
            }
            catch (Exception e)
            {
                // fall through to the empty context
            }
        }
        // An empty stack makes getClassLoaderOnStack return null.
        return NO_CONTEXT;
    }

    /**
     * @return the class loader for the most recently executed method
     *  that was not from the system class loader.
     */
    public static final ClassLoader getClassLoaderOnStack(SecurityManager security)
    {
        // Create a class loader helper that represents the current stack trace in terms
        // of what classes were called and what loaders loaded them.
        Class [] stack = (security instanceof RMISecurityManager) ? ((RMISecurityManager)security).getClassContext() :
                                                                    callGetClassContext(security);

        ClassLoader caller = null; // the best candidate so far
        ClassLoader system = ClassLoader.getSystemClassLoader();
        // Frame 0 is skipped. The first non-null loader that is not the system loader is returned.
        for (int i = 1; // Ignore current frame
             i < stack.length;
             i++) // Walk up the stack examining frames
        {
            ClassLoader cl = stack[i].getClassLoader();
            if (cl != null &&
                (cl != caller)) // ignore already seen
            {
            caller = cl;
            if (caller !=  system)
                return caller; // returns first non-system caller

            }
        }
        // Returns the system loader when only system-loaded classes with a loader were found, or
        // null when every class had a bootstrap loader.
        return caller; // possibly returning null, if all of the callers were from system
    }

    /**
     * @return an array of classes that represent the current stack context
     */
    public Class[] getCallStack()
    {
        return getClassContext();
    }

    /**
     * @return true if the current security (calling) context is the system ClassLoader.
     */
    protected final boolean inSystemClassLoader()
    {
      ClassLoader system = ClassLoader.getSystemClassLoader();
      ClassLoader cl = getClassLoaderOnStack(this);
      // A null loader, meaning only bootstrap classes, also counts as system.
      return( cl == system || cl == null );
    }

    /**
     * When the local host is known, a host name that cannot be resolved is not treated as local.
     */
    private final boolean verifyHost(String host)
    {
        if (_localHost == null)
            return true;

        try { return InetAddress.getByName(host).equals(_localHost); }
        catch (Throwable thr) { }
        return false;
    }

    // ---- Callers from the system class loader skip the inherited checks ----
    //

    public void	   checkAccept(String host, int port){ if (!verifyHost(host) || !inSystemClassLoader()) { super.checkAccept(host, port); } }
    public void	   checkAccess(Thread t){ if (!inSystemClassLoader()) { super.checkAccess(t); } }
    public void	   checkAccess(ThreadGroup g){ if (!inSystemClassLoader()) { super.checkAccess(g); } }
    public void	   checkAwtEventQueueAccess(){ if (!inSystemClassLoader()) { super.checkPermission(new java.awt.AWTPermission("accessEventQueue")); } }
    /**
     * A negative port skips the host comparison but still requires a system-loaded caller.
     */
    public void	   checkConnect(String host,int port){ if ((port >= 0 && !verifyHost(host)) || !inSystemClassLoader()) { super.checkConnect(host, port); } }
    /**
     * A null context or this thread's own context goes through the local rules. Any other context
     * gets the inherited check.
     */
    public void	   checkConnect(String host,int port,Object context){ if (context == null || context == getSecurityContext()) { checkConnect(host, port); } else { super.checkConnect(host, port, context); } }
    public void	   checkCreateClassLoader(){ if (!inSystemClassLoader()) { super.checkCreateClassLoader(); } }
    public void	   checkDelete(String file){ if (!inSystemClassLoader()) { super.checkDelete(file); } }
    public void	   checkExec(String cmd){ if (!inSystemClassLoader()) { super.checkExec(cmd); } }
    public void	   checkExit(int status){ if (!inSystemClassLoader()) { super.checkExit(status); } }
    public void	   checkLink(String lib){ if (!inSystemClassLoader()) { super.checkLink(lib); } }
    public void	   checkListen(int port){ if (!inSystemClassLoader()) { super.checkListen(port); } }
    public void	   checkMemberAccess(Class clazz,int which){ if (!inSystemClassLoader()) { if (which != java.lang.reflect.Member.PUBLIC) super.checkPermission(new RuntimePermission("accessDeclaredMembers")); } }
    /**
     * The inherited check is skipped only when the address is the local host (or it is unknown)
     * and the caller is system-loaded.
     */
    public void	   checkMulticast(InetAddress maddr){ if ((_localHost == null || _localHost.equals(maddr)) && inSystemClassLoader()) { return; } super.checkMulticast(maddr); }
    public void	   checkMulticast(InetAddress maddr,byte ttl){ if ((_localHost == null || _localHost.equals(maddr)) && inSystemClassLoader()) { return; } super.checkMulticast(maddr, ttl); }
    public void	   checkPackageAccess(String pkg){ if (!inSystemClassLoader()) { super.checkPackageAccess(pkg); } }
    public void	   checkPackageDefinition(String pkg){ if (!inSystemClassLoader()) { super.checkPackageDefinition(pkg); } }
    public void	   checkPrintJobAccess(){ if (!inSystemClassLoader()) { super.checkPrintJobAccess(); } }
    public void	   checkPropertiesAccess(){ if (!inSystemClassLoader()) { super.checkPropertiesAccess(); } }
    public void	   checkPropertyAccess(String key){ if (!inSystemClassLoader()) { super.checkPropertyAccess(key); } }
    public void	   checkRead(FileDescriptor fd){ if (!inSystemClassLoader()) { super.checkRead(fd); } }
    public void	   checkRead(String file){ if (!inSystemClassLoader()) { super.checkRead(file); } }
    public void	   checkRead(String file,Object context){ if (!inSystemClassLoader()) { super.checkRead(file, context); } }
    public void	   checkSecurityAccess(String target){ if (!inSystemClassLoader()) { super.checkSecurityAccess(target); } }
    public void	   checkSetFactory(){ if (!inSystemClassLoader()) { super.checkSetFactory(); } }
    public void	   checkSystemClipboardAccess(){ if (!inSystemClassLoader()) { super.checkPermission(new java.awt.AWTPermission("accessClipboard")); } }
    /**
     * System-loaded callers are always allowed top-level windows.
     */
    public boolean checkTopLevelWindow(Object window){ if (!inSystemClassLoader()) { try { super.checkPermission(new java.awt.AWTPermission("showWindowWithoutWarningBanner")); } catch (SecurityException e) { return false; } } return true; }
    public void	   checkWrite(FileDescriptor fd){ if (!inSystemClassLoader()) { super.checkWrite(fd); } }
    public void	   checkWrite(String file){ if (!inSystemClassLoader()) { super.checkWrite(file); } }
    public void	   checkPermission(Permission perm){ if (!inSystemClassLoader()) { super.checkPermission(perm); } }
    public void	   checkPermission(Permission perm,Object context){ if (!inSystemClassLoader()) { super.checkPermission(perm, context); } }

    // Prints each class on the stack together with the loader that loaded it.
    public void debugPrint()
    {
        Class [] stack =  getClassContext();
        for (int i = 0; i < stack.length; i++)
            System.out.println(stack[i] + ", loaded by " + stack[i].getClassLoader());
    }

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class classForName(String cls)
    {
        try
        {
            return Class.forName(cls);
        }
        catch(ClassNotFoundException cnfe)
        {
            // Turns the checked exception into an Error, so callers do not need a catch.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
