/*
 * Installs the gatekeeper management object as an ORB service that is created on demand. When the
 * server manager is enabled, init registers an observer for the gatekeeper name and a resolver
 * interceptor. Resolving "GateKeeperManager" then creates the GateKeeperManager servant once and
 * activates it in the "p" POA. Every later resolve returns the same reference.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class Init implements ServiceLoader
{
    public static final String serviceName = "GateKeeperManager";

    Container _manager;
    String _name = "";
    PropertyManager _pm;

    public void init(org.omg.CORBA.ORB corbaOrb)
    {
	final com.mivotro.vbroker.orb.ORB orb =
            (com.mivotro.vbroker.orb.ORB) corbaOrb;

        _pm = orb.getPropertyManager();
        // Off by default: unless vbroker.orb.enableServerManager is true, nothing is registered
        // and this loader never resolves the service name.
        if (!_pm.getBoolean("vbroker.orb.enableServerManager", false))
            return;

        _pm.registerObserver(this, "vbroker.gatekeeper.name");

        ((ServiceResolverInterceptorManager)orb.interceptorManager().get_manager("ServiceResolver")).add(
            serviceName,
            new ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    // Only the exact service name yields the manager; any other name gets null.
                    return name.equals(serviceName) ? create(orb) : null;
                }
            }
        );

        if (orb.debug)
            orb.println("Gatekeeper Manager package has been initialized.");
    }

    public void init_complete(org.omg.CORBA.ORB orb)
    {
    }

    public void shutdown(org.omg.CORBA.ORB orb)
    {}

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        // Null or empty names are ignored, so the previous name is kept.
        if (name != null && !name.equals(""))
            _name = name;
    }

    /**
     * Creates the manager under the lock only if no other thread has done so first. Its object id
     * is "GateKeeper-" plus the current name as ISO-8859-1 bytes, e.g. "GateKeeper-gk1", so
     * renaming after creation does not change the id. On failure _manager stays null, INITIALIZE
     * is thrown, and the next resolve tries again.
     */
    private org.omg.CORBA.Object create(com.mivotro.vbroker.orb.ORB orb) {
        if (_manager == null)
        {
	    synchronized(this)
            {
                if (_manager == null)
                {
                    try
                    {
                        POA vbRootPOA = getManagerPOA(orb);

                        GateKeeperManager manager = new GateKeeperManager(orb);

                        byte[] oid = ("GateKeeper-" + _name)
                            .getBytes("8859_1");

                        vbRootPOA.activate_object_with_id(oid, manager);

                        _manager = ContainerHelper.narrow(vbRootPOA.
                            servant_to_reference(manager));
                    } catch (Exception ex)
                    {
                        throw new INITIALIZE("Loading GateKeeper Manager failed: " + ex.toString());
                    }
                }
            }
        }
        return _manager;
    }

    private POA getManagerPOA(com.mivotro.vbroker.orb.ORB orb) throws Exception {
        // The manager is activated in the "p" child POA
        return POAHelper.narrow(orb.resolve_initial_references("VBRootPOA")).find_POA("p", true);
    }
}
