package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.PortableServer.ForwardRequest;

/**
 * One callback for each point of a server request, and destroy to release the adapter.
 */
public interface ServerRequestInterceptorAdapter extends IDLEntity {

	public void preinvoke(VBIServerRequestInfo ri) throws ForwardRequest;

	public void receive_request(VBIServerRequestInfo ri) throws ForwardRequest;

	public void postinvoke_premarshal(VBIServerRequestInfo ri) throws ForwardRequest;

	public void send_reply(VBIServerRequestInfo ri) throws ForwardRequest;

	public void send_exception_or_other(VBIServerRequestInfo ri) throws ForwardRequest;

	/**
	 * Unlike the other request points, this one cannot raise ForwardRequest.
	 */
	public void postinvoke_postmarshal(VBIServerRequestInfo ri);

	/**
	 * Called when an interceptor earlier in the chain has thrown; it may still forward.
	 */
	public void exception_in_chain(VBIServerRequestInfo ri) throws ForwardRequest;

	public void destroy();
}
