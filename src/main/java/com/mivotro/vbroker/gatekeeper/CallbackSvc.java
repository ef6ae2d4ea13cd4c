/*
 * Makes this object reachable as the CallbackManager service and keeps a table of callback
 * listener factories keyed by transport type. init must run first. It hooks a resolver into the
 * ORB's ServiceResolver interceptor manager, then registers the IIOP and SSL factories, which
 * getListener and addListener read and write in the shared Hashtable.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.PseudoObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class CallbackSvc extends PseudoObject implements CallbackManager, ServiceLoader
{

  static final String serviceName = "CallbackManager";
  /**
   * Maps a type string to its CallbackListenerFactory. As a Hashtable it rejects null keys and
   * values, and a later put for the same type replaces the earlier factory.
   */
  Hashtable _listeners = new Hashtable();

  public void init(org.omg.CORBA.ORB corbaOrb) {
    final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)corbaOrb;
    ServiceResolverInterceptorManager mgr = (ServiceResolverInterceptorManager)
                                            orb.interceptorManager().get_manager("ServiceResolver");
    // The resolver answers only the exact name CallbackManager, with this instance, and returns
    // null for any other name.
    mgr.add(serviceName, new ServiceResolverInterceptor() {
                           public org.omg.CORBA.Object resolve(String name) {
                             if (name.equals(serviceName))
                               return CallbackSvc.this;
                             else
                               return null;
                           }
                         });
    addListener("IIOPCallback", new CallbackListenerFactory() {
                                  public CallbackListener create(CallbackConnectionManager cm, String mode) {
                                    return new Listener(orb, cm, mode);
                                  }
                                });
    // The SSL listener class is looked up by name only when create is called, so this factory
    // registers even if that class is absent. Its first public constructor gets orb, cm and mode,
    // and any failure (missing class, wrong arguments or a bad cast) surfaces as INITIALIZE.
    addListener("SSLCallback", new CallbackListenerFactory() {
                                 public CallbackListener create(CallbackConnectionManager cm, String mode) {
                                   try {
                                     Class lc = Class.forName("com.borland.security.csiv2.SSLCallbackListener");
                                     Constructor[] cons = lc.getConstructors();
                                     return (CallbackListener)cons[0].newInstance(new Object[]{orb, cm, mode});
                                   } catch (Exception e) {
                                     throw new INITIALIZE("No SSL package is available: " + e.toString());
                                   }
                                 }
                               });
  }

  public void init_complete(org.omg.CORBA.ORB orb) {}

  public void shutdown(org.omg.CORBA.ORB orb) {}

  /**
   * Returns null for a type that was never added.
   */
  public CallbackListenerFactory getListener(String type) {
    return (CallbackListenerFactory)_listeners.get(type);
  }

  public void addListener(String type, CallbackListenerFactory lf) {
    _listeners.put(type, lf);
  }
}
