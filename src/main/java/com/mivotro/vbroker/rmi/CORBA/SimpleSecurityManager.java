/*
 * Makes SecurityManager's protected getClassContext, the classes on the current call stack,
 * publicly callable.
 */
package com.mivotro.vbroker.rmi.CORBA;

class SimpleSecurityManager extends SecurityManager {
    public  Class[] getClassContext() {
        return super.getClassContext();
    }

    public  Class[] getCallStack() {
        return getClassContext();
    }
}
