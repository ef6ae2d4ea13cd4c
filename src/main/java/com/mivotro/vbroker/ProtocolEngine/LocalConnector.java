/*
 * Operations for invoking a servant held by the local ORB. preinvoke returns the ServantObject for
 * an operation. The two postinvoke overloads take server thread info or client request info. The
 * local_ methods answer the standard object queries (is_a, non_existent, interface, domain
 * managers, initial reference) for a target directly, and several of them may throw ForwardRequest
 * to redirect the caller.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.DomainManager;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.ForwardRequest;

public interface LocalConnector {

    public ServantObject preinvoke(String operation) throws ForwardRequest;


    
    public void postinvoke(ServerThreadInfo serverinfo);

    public void postinvoke(VBIClientRequestInfo myinfo);

    public boolean local_is_a(org.omg.CORBA.Object targetObject,
			      String repId)
	throws ForwardRequest;

    public boolean local_non_existent(org.omg.CORBA.Object targetObject)
	throws ForwardRequest;

    public org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object targetObject)
	throws ForwardRequest;

    public DomainManager[] local_get_domain_managers(org.omg.CORBA.Object targetObject)
	throws ForwardRequest;

    public org.omg.CORBA.Object local_resolve_reference(org.omg.CORBA.Object targetObject,
                                                        String id_name);

}
