package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.IOP.VISRequestAgentService;
import com.borland.vbroker.NativeMessaging.RequestAgentHelper;

import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;

public class RequestAgentCRI extends LocalObject implements ClientRequestInterceptor {
    /*
     * NAME ClientRequestInterceptor Implementation
     * 
     * DESCRIPTION
     * 
     * This class implements the client request interceptor for
     * the RequestAgent calls.
     * 
     * PARENT
     *
     * object -> LocalObject -> ClientRequestInterceptor -> RequestAgentCRI
     * 
     * METHODS
     * 
     *	name             ( returns name of the interceptor )
     *
     *      send_request()   ( adds a service context to destroy_request calls on a RequestAgent )
     *
     * 
     * ATTRIBUTES
     *
     * private int _slot_id
     * 
     */
    private int _slot_id;

    public RequestAgentCRI(int slot) {
        _slot_id = slot;
    }

    public String name() {
        return "";
    }

    public void send_request(ClientRequestInfo ri) throws ForwardRequest {
        String operation = ri.operation();
        
        if( operation.equals("destroy_request") && ri.effective_target()._is_a(RequestAgentHelper.id() )) {
            byte[] data = new byte[1];
            ServiceContext ctx = new ServiceContext( VISRequestAgentService.value, data );
            ri.add_request_service_context( ctx, true );
        }
    }

    public void send_poll(ClientRequestInfo ri) {
       }
    public void receive_reply(ClientRequestInfo ri) {
       }
    public void receive_exception(ClientRequestInfo ri) throws ForwardRequest {
    }
    public void receive_other(ClientRequestInfo ri) throws ForwardRequest {
    }
    public void destroy() {
    }

}
