/*
 * Connector that builds request messages and sends them, with the outcome reported through a
 * ReplyHandler callback. A request is built either from explicit fields (response flag, operation
 * name, mode, service contexts and hint) or from interceptor request info plus a POA name.
 * send_message then takes the built message together with a handler whose receive_reply and
 * exception methods accept a reply message or a SystemException.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;

import org.omg.CORBA.Environment;
import org.omg.CORBA.SystemException;

public interface MessageProtocolConnector
        extends ProtocolConnector
{
    public interface ReplyHandler
    {
        public void receive_reply(com.mivotro.vbroker.GIOP.ReplyMessage replyMessage);
        public void exception(SystemException exception);
	/**
	 * Lets the handler keep the client interceptor with its target, environment and closure, or an
	 * interceptor adapter with its request info.
	 */
	public void setInterceptor(ClientRequestInterceptor interceptor,
                                   org.omg.CORBA.Object targetObject,
                                   Environment ev, Closure closure);
	    public void setInterceptorAdapter(ClientRequestInterceptorAdapter adapter, VBIClientRequestInfo ri);
    }


    public int getRequestId();

    public RequestMessage request(boolean isResponseExpected, String opName,
				  byte mode, ServiceContext serviceContext[],
				  byte [] hint);
    public RequestMessage request(RequestInfo ri, String poaName, ServiceContext serviceContext[]);

    public void send_message(RequestMessage reqMessage, 
					 ReplyHandler replyHandler);
}
