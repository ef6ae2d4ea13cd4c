/*
 * Adds the servlet transport to the ORB. On init it loads servlet.properties into the ORB's
 * property manager and registers a factory under the "SERVLET" listener type, and the factory
 * builds one ServletListener per create call. init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.HIOP.servlets;

import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;

public class Init implements ServiceLoader 
{
    /**
    * Loads the servlet properties and registers the listener factory
    * for the "SERVLET" listener type.
    */
    public void init(org.omg.CORBA.ORB base_orb) 
    {
        // Throws ClassCastException if the ORB passed in is not a com.mivotro.vbroker.orb.ORB.
        final com.mivotro.vbroker.orb.ORB orb = 
            (com.mivotro.vbroker.orb.ORB)base_orb;
        orb.getPropertyManager().addProperties(getClass(), "servlet.properties");

        // Add the ServletListener for the "servlet" transport.
        orb.protocolManager().addListener
            ("SERVLET", new ListenerFactory() {
            public Listener create(ServerConnectionManager scm, 
                                   String compid, String transp) 
            {
                // The transport name passed to create is not used.
                return new ServletListener(orb, scm, compid);
            }
        });

        if( orb.debug )
            orb.println("SERVLET package has been initialized");
    }

    public void init_complete(org.omg.CORBA.ORB orb) {}
    public void shutdown(org.omg.CORBA.ORB orb) {}
}
