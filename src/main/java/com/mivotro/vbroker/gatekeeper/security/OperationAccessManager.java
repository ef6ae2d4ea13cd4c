/*
 * Acts as a client request interceptor that checks calls against a list of operation access
 * controllers before the request is marshalled. The constructor takes the controller list from an
 * AccessControlManager once. preinvoke_premarshal then reads the client connection and the
 * gatekeeper's own connection from the thread's ServerThreadInfo, and asks each controller in turn
 * whether the operation on the target may proceed, passing the request's service contexts. The
 * first controller that refuses raises NO_PERMISSION and stops the call; the other interceptor
 * hooks do nothing.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;

public class OperationAccessManager implements ClientRequestInterceptor
{
    //////////////////////////////////////
    // private members

    private ORB                 _orb;
    /**
     * May be null or empty, and then no check is made; each element is cast to
     * OperationAccessController when used.
     */
    private Vector              _controllers;



    //////////////////////////////////////
    // constructors

    OperationAccessManager(ORB orb, AccessControlManager acm)
    {
        _orb         = orb;
        // Read only here, at construction, so whatever the manager returns at this point decides
        // whether the interceptor checks anything.
        _controllers = acm.getOperationAccessControllers();
    }



    //////////////////////////////////////
    // implementation of ClientRequestInterceptor

    public void preinvoke_premarshal(org.omg.CORBA.Object target, String operation,
                                     ServiceContextListHolder sclhHolder,
                                     Closure rcClosure)
    {
        // With nothing configured the connection lookups are skipped as well, and every call
        // passes unchecked.
        if (_controllers != null && _controllers.size() > 0)
        {
            ServerThreadInfo sti = ServerThreadInfo.instance(_orb);

            // Get client and GateKeeper connection information
            TcpConnectionInfo clientInfo    = null;
            TcpConnectionInfo gatekeeperInfo = null;
            try
            {
                // Potentially throws ClassCastException
                clientInfo =
                    (TcpConnectionInfo) sti.getConnection();

                // The gatekeeper side is reached in two hops: the connector's connection, then
                // that connection's own connection, which must be a TcpConnectionInfo.
                GIOPProtocolConnector pc = (GIOPProtocolConnector) sti.getAttribute("connector");
                gatekeeperInfo =
                    (TcpConnectionInfo) pc.getConnection().getConnection();
            }
            catch (ClassCastException ex)
            {
                // A connection of another type is reported as a CORBA INTERNAL error instead of
                // letting the cast failure escape.
                throw new INTERNAL("Unexepect connection type: " + ex.toString());
            }

            Enumeration controllers = _controllers.elements();

            // Controllers are consulted in vector order and all must agree; the first refusal
            // throws, so later controllers are never asked.
            while (controllers.hasMoreElements())
            {
                OperationAccessController oac =
                    (OperationAccessController) controllers.nextElement();

                // sclhHolder.value is passed as it stands, so controllers see the service contexts
                // gathered before marshalling.
                if (!oac.isOperationAccessible(
                         clientInfo, gatekeeperInfo,
                         target, operation, sclhHolder.value))
                    throw new NO_PERMISSION("Access to operation " +
                              operation + " of " + target + " is denied.");
            }
        }
    }

    /**
     * The post-marshal, post-invoke and exception hooks make no checks; access is decided only
     * before marshalling.
     */
    public void preinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream output,
                                      Closure rcClosure) { /* unused */ }

    public void postinvoke(org.omg.CORBA.Object target, ServiceContext[] servicesContext,
                           InputStream input, Environment environment,
                           Closure rcClosure) { /* unused */ }

    public void exception_occurred(org.omg.CORBA.Object target, Environment environment,
                                   Closure rcClosure) { /* unused */ }
}
