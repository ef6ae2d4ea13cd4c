/*
 * Sets up the gatekeeper access-control service when the ORB loads it. init loads default
 * properties and registers this object as an observer of the access-controllers property, then
 * calls create. create splits the comma-separated list in _acls into names, builds an
 * AccessControlManager from them, and adds a bind interceptor Factory around it. A resolver
 * interceptor then hands out that same manager under serviceName.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;

public class Init implements ServiceLoader {
    private String _acls;
    private AccessControlManager _manager;

    public static final String serviceName = "AccessControlManager";

    //
    // ServiceLoader::init()
    //
    public void init(org.omg.CORBA.ORB refOrb) {

        //
        // init default manager
        //
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) refOrb;
        PropertyManager propMgr = orb.getPropertyManager();

        // add default configuration properties
        propMgr.addProperties(getClass(), "security.properties");

        // configure
        propMgr.registerObserver(this, 
                                 "vbroker.gatekeeper.security.accessControllers");

        // create reads _acls, which only setAccessControllers assigns, so it builds nothing unless
        // that setter has run before this call.
        create(orb);

        //
        // register resolve interceptor
        //

        ServiceResolverInterceptorManager resolveMgr =
        (ServiceResolverInterceptorManager)
        orb.interceptorManager().get_manager("ServiceResolver");

        resolveMgr.add(serviceName, new ServiceResolverInterceptor() {

            public org.omg.CORBA.Object resolve(String serviceId) {

                if(serviceId.equals(serviceName)) {
                    // This is null when create returned early, so resolving the service then
                    // yields no manager.
                    return _manager;
                }

                return null;
            }
        });

        //
        // done
        //
        if(orb.debug) {
            orb.println("Gatekeeper Security package is loaded.");
        }
    }//init()

    //
    // ServiceLoader::init_complete()
    //
    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    //
    // ServiceLoader::shutdown()
    //
    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    //
    // callbacks used with manager
    //
    public void setAccessControllers(String acls) {

        // A null or empty value leaves the previous list in place, so the list cannot be cleared
        // through this setter.
        if(acls == null || acls.equals("")) {
            return;
        }

        _acls = acls;
    }

    public String getAccessControllers() {
        return _acls;
    }

    //
    // private
    //
    private void create(com.mivotro.vbroker.orb.ORB orb) {

        if(_acls == null || _acls.equals("")) {
            return;
        }

        // This lock-free check skips synchronization once a manager exists.
        if(_manager != null) {
            return;
        }

        synchronized(this) {

            // This check is repeated under the lock so that two racing callers cannot build a
            // second manager or register a second bind interceptor.
            if(_manager != null) {
                return;
            }

            //
            // extract class names from the comma separated list of
            // specified class names.
            //

            String[] names = StringFunctions.toStringArray(_acls,",");
        
            // ACL manager
            _manager = new AccessControlManager(orb, names);

            // register access control interceptor
            BindInterceptorManager bimgr =
            (BindInterceptorManager)orb.interceptorManager().
                                    get_manager("Bind");

            // The interceptor gets the same instance that the resolver returns, so both act on one
            // set of rules.
            bimgr.add(new Factory(orb, _manager));
        }
    }//create()

}//class
