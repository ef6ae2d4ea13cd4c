/*
 * Interface with one callback for each stage of a client request, each taking that request's
 * VBIClientRequestInfo, plus destroy; it extends IDLEntity.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;

import org.omg.CORBA.portable.IDLEntity;

public interface ClientRequestInterceptorAdapter extends IDLEntity {

	public void prepare_request(VBIClientRequestInfo ri) ;

	public void send_request(VBIClientRequestInfo ri) ;

	public void request_sent(VBIClientRequestInfo ri) ;

	public void receive_reply(VBIClientRequestInfo ri) ;

	public void receive_exception_or_other(VBIClientRequestInfo ri) ;

	public void exception_in_chain(VBIClientRequestInfo ri) ;

	public void destroy();

}
