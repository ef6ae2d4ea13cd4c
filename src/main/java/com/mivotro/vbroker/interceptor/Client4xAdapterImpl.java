/*
 * Adapts one client request interceptor to the adapter interface driven by a client chain. Each
 * point takes this interceptor's ExtendedClosure from the ClosureChain at cc.index, which the
 * chain sets before calling, and records a state code on the request info. Local calls and the
 * _is_a operation never reach the interceptor.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;

public class Client4xAdapterImpl implements ClientRequestInterceptorAdapter {

    /**
     * State codes kept on the request info; receive_exception_or_other skips postinvoke once it or
     * an exception report has run, and exception_in_chain reports only once.
     */
    final static int PREINVOKE_PREMARSHAL = 0;
    final static int PREINVOKE_POSTMARSHAL = 1;
    final static int POSTINVOKE = 2;
    final static int EXCEPTION_OCCURRED = 3;

    private ORB _orb = null;

    private ClientRequestInterceptor _interceptor;

    public Client4xAdapterImpl(ORB orb,
			       ClientRequestInterceptor interceptor) {
	_orb = orb;
	_interceptor = interceptor;
    }

    public void prepare_request(VBIClientRequestInfo info) {
	if (_interceptor == null) { throw new INTERNAL(); }
	if (info.is_local() || info.operation().equals("_is_a")) {return;}
	info.state(PREINVOKE_PREMARSHAL);
	ClosureChain cc = (ClosureChain) info.closure().object;
	ExtendedClosure ec = 
	    (ExtendedClosure) cc.closures[cc.index];
	// The holder lets the interceptor replace the list; whatever it holds afterwards is added to
	// the request's service contexts.
	ServiceContextListHolder holder = 
	    new ServiceContextListHolder(info.request_service_context_list());
	_interceptor.preinvoke_premarshal(info.target(),
					  info.operation(),
					  holder,
					  ec);
	info.addRequestServiceContext(holder.value, false);
    }

    public void send_request(VBIClientRequestInfo info) {
	if (_interceptor == null) { throw new INTERNAL(); }
	if (info.is_local() || info.operation().equals("_is_a")) { return; }
	info.state(PREINVOKE_POSTMARSHAL);
	ClosureChain cc = (ClosureChain) info.closure().object;
	ExtendedClosure ec = 
	    (ExtendedClosure) cc.closures[cc.index];
	_interceptor.preinvoke_postmarshal(info.target(),
					   info.output_stream(),
					   ec);
    }

    /**
     * The interceptor has no matching point, so this only checks that one is set.
     */
    public void request_sent(VBIClientRequestInfo info) {
	if (_interceptor == null) { throw new INTERNAL(); }
    }

    public void receive_reply(VBIClientRequestInfo info) {
	if (_interceptor == null) { throw new INTERNAL(); }
	if (info.is_local() || info.operation().equals("_is_a")) { return; }
	info.state(POSTINVOKE);
	ClosureChain cc = (ClosureChain) info.closure().object;
	ExtendedClosure ec = 
	    (ExtendedClosure) cc.closures[cc.index];
        _interceptor.postinvoke(info.target(),
				info.reply_service_context_list(),
				info.input_stream(),
				info.environment(),
				ec);
    }

    public void receive_exception_or_other(VBIClientRequestInfo info) {
	if (info.is_local() || info.operation().equals("_is_a")) { return; }
        // If postinvoke already ran or an exception was reported, the interceptor is not called
        // again.
        if (info.state() == POSTINVOKE) return;
        if (info.state() == EXCEPTION_OCCURRED) return;
	// The local, _is_a and state checks come first, so those cases return without raising INTERNAL
	// even when no interceptor is set.
	if (_interceptor == null) { throw new INTERNAL(); }
	info.state(POSTINVOKE);
	ClosureChain cc = (ClosureChain) info.closure().object;
	ExtendedClosure ec = 
	    (ExtendedClosure) cc.closures[cc.index];
        _interceptor.postinvoke(info.target(),
				info.reply_service_context_list(),
				info.input_stream(),
				info.environment(),
				ec);
    }

    public void exception_in_chain(VBIClientRequestInfo info) {
	if (info.is_local() || info.operation().equals("_is_a")) { return; }
        if (info.state() == EXCEPTION_OCCURRED) return;
	if (_interceptor == null) { throw new INTERNAL(); }
	info.state(EXCEPTION_OCCURRED);
	ClosureChain cc = (ClosureChain) info.closure().object;
	ExtendedClosure ec = 
	    (ExtendedClosure) cc.closures[cc.index];
        _interceptor.exception_occurred(info.target(),
                                        info.environment(),
                                        ec);
    }

    public void destroy() {
    }
    
}
