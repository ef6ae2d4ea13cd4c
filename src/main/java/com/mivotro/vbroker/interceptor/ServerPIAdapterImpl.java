/*
 * Bridges the ORB's server-side interceptor adapter hooks onto one portable
 * ServerRequestInterceptor, and tracks progress in the per-request state held by
 * VBIServerRequestInfo. preinvoke sets the state to -1, then to 5 once the service contexts are
 * accepted, and receive_request moves it to 6. The first send hook to run moves it to 7, 8 or 9,
 * and each step writes the same number to info.opcode. In preinvoke, receive_request and
 * send_reply, a portable ForwardRequest from the interceptor is recorded as reply status 3 with a
 * forward reference, then rethrown as the POA's ForwardRequest.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

public class ServerPIAdapterImpl implements ServerRequestInterceptorAdapter {

    private ORB _orb;

    /**
     * Every hook except destroy checks this field and throws INTERNAL when it is null.
     */
    private org.omg.PortableInterceptor.ServerRequestInterceptor _interceptor = null;

    public ServerPIAdapterImpl(ORB orb,
			       org.omg.PortableInterceptor.ServerRequestInterceptor interceptor) {
	_orb = orb;
	_interceptor = interceptor;
    }

    /**
     * The state is set to -1 before the interceptor is called, so a failure in
     * receive_request_service_contexts leaves -1 and the send hooks then skip the interceptor;
     * state 5 is written only after a normal return.
     */
    public void preinvoke(VBIServerRequestInfo info) throws ForwardRequest {
	info.state(-1);

	info.opcode = 5;
	if (_interceptor == null)
	    throw new INTERNAL();
	try {
	    _interceptor.receive_request_service_contexts(info);
	} catch (org.omg.PortableInterceptor.ForwardRequest f) {
	    info.reply_status((short) 3);
	    info.forward_reference(f.forward);
	    throw new org.omg.PortableServer.ForwardRequest(f.forward);
	}
        info.state(5);
    }

    public void receive_request(VBIServerRequestInfo info)
       throws ForwardRequest {
        // The state becomes 6 before the interceptor runs, so a repeated call for the same request
        // returns at once, even if the first call threw.
        if (info.state() == 6)
	    return;
	else info.state(6);
	info.opcode = 6;
	if (_interceptor == null)
	    throw new INTERNAL();
	try {
	    _interceptor.receive_request(info);
	} catch (org.omg.PortableInterceptor.ForwardRequest f) {
	    info.reply_status((short) 3);
	    info.forward_reference(f.forward);
	    throw new org.omg.PortableServer.ForwardRequest(f.forward);
	}
    }

    /**
     * Only the null check happens here; the interceptor is not called.
     */
    public void postinvoke_premarshal(VBIServerRequestInfo info)
	throws ForwardRequest {
	if (_interceptor == null)
	    throw new INTERNAL();
    }

    public void send_reply(VBIServerRequestInfo info)
	throws ForwardRequest {
	if (_interceptor == null)
	    throw new INTERNAL();
	int st = info.state();
	// nothing to do if the request never got started or a reply was already sent
	if (st == -1 ||
	    st == 9 || 
	    st == 8 ||
	    st == 7)
	    return;
	// State 7 is recorded before the interceptor runs, so a later send_exception_or_other or
	// exception_in_chain for the same request returns early.
	info.state(7);
	info.opcode = 7;
	info.reply_status((short) 0);

	try {
	    _interceptor.send_reply(info);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (Exception ex) {
	    if (ex instanceof org.omg.PortableInterceptor.ForwardRequest) {
		org.omg.PortableInterceptor.ForwardRequest fr =
		    (org.omg.PortableInterceptor.ForwardRequest) ex;

		info.reply_status((short) 3);
		info.forward_reference(fr.forward);
		throw new org.omg.PortableServer.ForwardRequest(fr.forward);
	    }
	}
    }

    /**
     * The choice between send_other and send_exception depends on the exception held in the
     * environment. A POA ForwardRequest gets state and opcode 9, status 3 and its
     * forward_reference. Anything else gets state and opcode 8, with status 1 for a
     * RuntimeException and 2 otherwise, so a null exception gets 2.
     */
    public void send_exception_or_other(VBIServerRequestInfo info)
	throws ForwardRequest {
	if (_interceptor == null)
	    throw new INTERNAL();
	int st = info.state();
	if (st == -1 ||
	    st == 9 || 
	    st == 8 ||
	    st == 7)
	    return;

	// environment() must already be set, because its exception() is read without a null check.
	Exception ex = info.environment().exception();

	try {
	    if (ex instanceof ForwardRequest) {
		ForwardRequest f = (ForwardRequest) ex;
		info.state(9);
		info.opcode = 9;
		info.sending_exception(f);
		info.reply_status((short) 3);
		info.forward_reference(f.forward_reference);
		_interceptor.send_other(info);
	    } else {
		info.opcode = 8;
		info.state(8);
		info.sending_exception(ex);
		if (ex instanceof RuntimeException)		
		    info.reply_status((short) 1);
		else
		    info.reply_status((short) 2);
		_interceptor.send_exception(info);
	    }
	} catch (org.omg.PortableInterceptor.ForwardRequest f) {
	    throw new org.omg.PortableServer.ForwardRequest(f.forward);
	}
    }

    public void postinvoke_postmarshal(VBIServerRequestInfo info) {
	if (_interceptor == null)
	    throw new INTERNAL();
    }

    /**
     * The flow matches send_exception_or_other, except that every exception other than a forward
     * is reported with status 1, whatever its type.
     */
    public void exception_in_chain(VBIServerRequestInfo info)
	throws ForwardRequest {
	if (_interceptor == null)
	    throw new INTERNAL();
	int st = info.state();
	if (st == -1 ||
	    st == 9 || 
	    st == 8 ||
	    st == 7)
	    return;

	Exception ex = info.environment().exception();
	try {
	    if (ex instanceof ForwardRequest) {
		ForwardRequest f = (ForwardRequest) ex;
		info.state(9);
		info.opcode = 9;
		info.sending_exception(f);
		info.reply_status((short) 3);
		info.forward_reference(f.forward_reference);
		_interceptor.send_other(info);
	    } else {
		info.opcode = 8;
		info.state(8);
		info.sending_exception(ex);
		info.reply_status((short) 1);
		_interceptor.send_exception(info);
	    }
	} catch (org.omg.PortableInterceptor.ForwardRequest f) {
	    throw new org.omg.PortableServer.ForwardRequest(f.forward);
	}
    }

    public void destroy() {
	_interceptor.destroy();
    }

}
