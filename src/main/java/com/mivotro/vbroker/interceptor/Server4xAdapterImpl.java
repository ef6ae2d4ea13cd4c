/*
 * Adapts a ServerRequestInterceptor to the adapter interface, recording each request's phase
 * through vbiInfo.state using the codes below. Apart from preinvoke and postinvoke_postmarshal,
 * which record their phase first, each hook throws INTERNAL when no interceptor is set. Hooks that
 * call the interceptor first skip local requests and then take their closure from the ClosureChain
 * stored in the request's closure, at that chain's index. The state checks let the premarshal
 * callback run at most once, through either postinvoke_premarshal or send_exception_or_other, and
 * stop exception_occurred from being reported twice or after marshaling.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

public class Server4xAdapterImpl
	implements ServerRequestInterceptorAdapter {

	/**
	 * Phase codes stored in the request info. UNKNOWN means preinvoke has not run.
	 */
	static final int
		UNKNOWN = 0,
		PREINVOKE = 1,
		POSTINVOKE_PREMARSHAL = 2,
		POSTINVOKE_POSTMARSHAL = 3,
		EXCEPTION_OCCURRED = 4;

	private ServerRequestInterceptor _interceptor = null;
	private ORB _orb = null;

	public Server4xAdapterImpl(ORB orb, ServerRequestInterceptor i) {
		_orb = orb;
		_interceptor = i;
	}

	public void preinvoke(VBIServerRequestInfo vbiInfo)
		throws ForwardRequest {

		// The phase is recorded before the null and local checks, so even local requests are
		// marked as having passed preinvoke.
		vbiInfo.state(PREINVOKE);

		if (_interceptor == null)
			throw new INTERNAL();

		// local requests are not passed to the interceptor
		if (vbiInfo.is_local())
			return;

		ServiceContext[] reqS = vbiInfo.request_service_context_list();
		ExtendedClosure closure;
		int chainIdx;
		ClosureChain chain;
		Object closureObj;

		closureObj = vbiInfo.closure().object;
		chain = (ClosureChain) closureObj;
		chainIdx = chain.index;
		// chain.index selects this interceptor's closure among the closures of the chain.
		closure = (ExtendedClosure) chain.closures[chainIdx];
		InputStream block = vbiInfo.input_stream();

		try {
			_interceptor.preinvoke(vbiInfo.stub(), vbiInfo.operation(),
				reqS, block, closure);
		} catch (ForwardRequestException fwd) {
			// The forward target from the interceptor's exception is passed on in the
			// PortableServer ForwardRequest.
			throw new ForwardRequest(fwd.forward_reference);
		}
	}

	/**
	 * The wrapped interceptor gets no call at this point; only its presence is checked.
	 */
	public void receive_request(VBIServerRequestInfo vbiInfo)
		throws ForwardRequest {
		if (_interceptor == null)
			throw new INTERNAL();
	}

	public void postinvoke_premarshal(VBIServerRequestInfo vbiInfo)
		throws ForwardRequest {

		if (_interceptor == null)
			throw new INTERNAL();

		// local requests are not passed to the interceptor
		if (vbiInfo.is_local())
			return;

		// check to see if this method has been called by
		// send_exception_or_other
		if (vbiInfo.state() == POSTINVOKE_PREMARSHAL)
			return;

		// Set before the callback, so a later send_exception_or_other sees POSTINVOKE_PREMARSHAL
		// and returns.
		vbiInfo.state(POSTINVOKE_PREMARSHAL);

		// The reply list is wrapped in a holder so the interceptor can replace it. The resulting
		// value is then added back with the flag false.
		ServiceContextListHolder reply =
			new ServiceContextListHolder(vbiInfo.reply_service_context_list());

		ExtendedClosure closure;
		ClosureChain chain;
		int chainIdx;
		Object closureObj;

		closureObj = vbiInfo.closure().object;
		chain = (ClosureChain) closureObj;
		chainIdx = chain.index;
		closure = (ExtendedClosure) chain.closures[chainIdx];

		_interceptor.postinvoke_premarshal(vbiInfo.stub(), reply,
			vbiInfo.environment(), closure);

		vbiInfo.addReplyServiceContext(reply.value, false);
	}

	/**
	 * As with receive_request, only the interceptor's presence is checked here.
	 */
	public void send_reply(VBIServerRequestInfo serverRex)
		throws ForwardRequest {
		if (_interceptor == null)
			throw new INTERNAL();
	}

	public void send_exception_or_other(VBIServerRequestInfo vbiInfo)
		throws ForwardRequest {

		if (_interceptor == null)
			throw new INTERNAL();

		// local requests are not passed to the interceptor
		if (vbiInfo.is_local())
			return;

		// check whether postinvoke_premarshal has already run
		if (vbiInfo.state() == POSTINVOKE_PREMARSHAL)
			return;

		ServiceContextListHolder reply =
			new ServiceContextListHolder(vbiInfo.reply_service_context_list());

		ExtendedClosure closure;
		ClosureChain chain;
		int chainIdx;
		Object closureObj;

		closureObj = vbiInfo.closure().object;
		chain = (ClosureChain) closureObj;
		chainIdx = chain.index;
		closure = (ExtendedClosure) chain.closures[chainIdx];

		// Marks the phase before the callback, so postinvoke_premarshal will not run the same
		// callback again for this request.
		vbiInfo.state(POSTINVOKE_PREMARSHAL);

		_interceptor.postinvoke_premarshal(vbiInfo.stub(), reply,
			vbiInfo.environment(), closure);

		vbiInfo.addReplyServiceContext(reply.value, false);
	}

	public void postinvoke_postmarshal(VBIServerRequestInfo vbiInfo) {

		// Recorded before any check, so exception_in_chain will not report an exception for this
		// request afterwards.
		vbiInfo.state(POSTINVOKE_POSTMARSHAL);

		if (_interceptor == null)
			throw new INTERNAL();

		// local requests are not passed to the interceptor
		if (vbiInfo.is_local())
			return;

		ExtendedClosure closure;
		ClosureChain chain;
		int chainIdx;
		Object closureObj;

		closureObj = vbiInfo.closure().object;
		chain = (ClosureChain) closureObj;
		chainIdx = chain.index;
		closure = (ExtendedClosure) chain.closures[chainIdx];

		_interceptor.postinvoke_postmarshal(vbiInfo.stub(),
			vbiInfo.output_stream(), closure);
	}

	public void exception_in_chain(VBIServerRequestInfo vbiInfo)
		throws ForwardRequest {

		if (_interceptor == null)
			throw new INTERNAL();

		// local requests are not passed to the interceptor
		if (vbiInfo.is_local())
			return;

		int state = vbiInfo.state();

		// don't call if it's post-marshalling, exception has already been called

		if (state == EXCEPTION_OCCURRED || state == POSTINVOKE_POSTMARSHAL || state == UNKNOWN) {
			return;
		}

		vbiInfo.state(EXCEPTION_OCCURRED);
		ExtendedClosure closure;
		ClosureChain chain;
		int chainIdx;
		Object closureObj;

		closureObj = vbiInfo.closure().object;
		chain = (ClosureChain) closureObj;
		chainIdx = chain.index;
		closure = (ExtendedClosure) chain.closures[chainIdx];

		_interceptor.exception_occurred(vbiInfo.stub(),
			vbiInfo.environment(), closure);
	}

	/**
	 * The adapter holds nothing that needs releasing.
	 */
	public void destroy() {
	}
}
