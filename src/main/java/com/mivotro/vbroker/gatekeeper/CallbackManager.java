/*
 * Looks up and registers callback listener factories by protocol name.
 */
package com.mivotro.vbroker.gatekeeper;

public interface CallbackManager extends org.omg.CORBA.portable.IDLEntity {

   public CallbackListenerFactory getListener(String protocol);

   public void addListener(String protocol, CallbackListenerFactory listener);
}
