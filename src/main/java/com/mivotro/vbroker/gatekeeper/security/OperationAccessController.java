package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

/**
 * Decides whether a request forwarded by the gatekeeper may reach the operation of its target.
 * Implementations are named in vbroker.gatekeeper.security.accessControllers and need a public
 * no-argument constructor.
 */
public interface OperationAccessController {

    /**
     * @param client     the connection the request came in on
     * @param gatekeeper the connection the request goes out on
     * @param target     the object the request is forwarded to
     * @param operation  the operation name
     * @param contexts   the service contexts of the request
     * @return false to refuse the request
     */
    public boolean isOperationAccessible(TcpConnectionInfo client, TcpConnectionInfo gatekeeper,
                                         org.omg.CORBA.Object target, String operation,
                                         ServiceContext[] contexts);
}
