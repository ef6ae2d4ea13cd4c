/*
 * Fans each server request interception point out to an ordered array of adapters, keeping
 * per-request progress in an InternalClosureChain stored in the request's closure object.
 * preinvoke builds that chain and walks the adapters forward, handing each one the request
 * payload, and receive_request also runs forward. The reply, exception and post-marshal points
 * walk backward from the last index reached, so only adapters that were entered are unwound. Every
 * point first writes its state constant into the closure. A RuntimeException or ForwardRequest
 * from an adapter is stored in a new Environment, reported through exception_in_chain, then
 * rethrown by throw_exception only for POA-context requests.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PIContext;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.ForwardRequest;

/**
 * ChainServerInterceptorAdapter combines a number of server request
 * interceptor adapters into a single chained call.
 */

public class ChainServerInterceptorAdapter implements ServerRequestInterceptorAdapter {

    static int UNKNOWN = 0;

    /**
     * State codes written to InternalExtendedClosure.state as a request moves through the points;
     * send_exception_or_other reads EXCEPTION_IN_CHAIN to return early.
     */
    static int PREINVOKE = 1;
    static int RECEIVE_REQUEST = 2;
    static int POSTINVOKE_PREMARSHAL = 3;
    static int SEND_REPLY = 4;
    static int SEND_EXCEPTION_OR_OTHER = 5;
    static int POSTINVOKE_POSTMARSHAL = 6;
    static int EXCEPTION_IN_CHAIN = 7;

    private ServerRequestInterceptorAdapter[] _adapters = null;
    private ORB _orb;
    private PICurrentManager _pi_current_manager;
    /**
     * When true, local requests (no input stream) get no closure chain in preinvoke, and every
     * later point returns right after recording its state.
     */
    private boolean _int4xOnlyInstalled = false;

    public ChainServerInterceptorAdapter(ORB orb, ServerRequestInterceptorAdapter[] adapters) {
        _orb = orb;
        // The caller's array is copied, so later changes to it do not alter this chain; destroy
        // clears only this copy.
        _adapters = new ServerRequestInterceptorAdapter[adapters.length];
        System.arraycopy(adapters, 0, _adapters, 0, adapters.length);
        try {
            // The manager supplies the empty current set on each request and the thread context
            // used for local request and reply service contexts.
            _pi_current_manager = (PICurrentManager) _orb.resolve_initial_references
                ("PICurrentManager");
        } catch (Exception ex) {
        }

    }

    public ChainServerInterceptorAdapter(ORB orb, ServerRequestInterceptorAdapter[] adapters,
                                         boolean only4xInstalled) {
        this(orb, adapters);
        _int4xOnlyInstalled = only4xInstalled;
    }


    public void preinvoke(VBIServerRequestInfo info)
        throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = PREINVOKE;

        InputStream payload = info.input_stream();
        // Every request, local or remote, starts with an empty PI current.
        info.current = _pi_current_manager.getEmptyCurrent();
        if (payload == null) {
            // this is a local request, we have to get our Context from
            // the _pi_current_manager
            info.is_local(true);
            // Returning here leaves ic.object unset, which is why each later point checks the
            // 4.x-only flag before reading the chain.
            if (_int4xOnlyInstalled) {
                return;
            }
            PIContext pi_ctx = _pi_current_manager.getContext();
            if (pi_ctx != null) {
                info.request_SC = pi_ctx.requestServiceContext;
            }
        }

        // One closure per adapter; cc.index tracks the adapter now running so the backward walks
        // know where to start.
        InternalClosureChain cc = new InternalClosureChain(_adapters.length,
                                                   info.req_info(),
                                                   info.thread_info());
        ic.object = cc;
        if (payload != null) {
            // The stream's offset is parked at its end while the adapters run and moved to its
            // data offset once all have finished.
            payload.offset(payload.length());
        }
        try {
            for (int i = 0; i < _adapters.length; i++) {
                // Setting cc.index before the call lets the adapter find its own closure; the
                // stream is reset on info each turn so every adapter sees the current payload.
                ExtendedClosure ec = (ExtendedClosure) cc.closures[i];
                cc.index = i;
                info.input_stream(payload);
                _adapters[i].preinvoke(info);
                // An adapter can supply a replacement stream through its closure. With three
                // adapters, if adapter 1 sets one, adapters 2 and 3 and the final ic.payload all
                // use it, again parked at its end.
                if (ec.payload != null
                    && ec.payload != payload) {
                    payload = ec.payload;
                    payload.offset(payload.length());
                }
                // The closure does not keep the stream; only ic.payload holds the final one.
                ec.payload = null;
            }
            if (payload != null) {
                // Moves the final stream to its data offset, after the adapter pass, before it is
                // stored in ic.payload.
                payload.offset(payload.dataOffset());
            }
            ic.payload = payload;
        } catch (RuntimeException re) {
            // cc.index still points at the failing adapter, so exception_in_chain unwinds it and
            // every adapter before it; with a failure at index 1, adapters 1 and 0 are notified.
            Environment env = _orb.create_environment();
            env.exception(re);
            info.environment(env);
            if (info.handler() != null) {
                // Install ourselves as the handler's interceptor adapter.
                info.handler().setInterceptorAdapters(this);
            }
            exception_in_chain(info);
            // Outside a POA context throw_exception does nothing, so preinvoke returns normally
            // with the failure left in the environment.
            throw_exception(info);
        } catch (ForwardRequest fr) {
            Environment env = _orb.create_environment();
            env.exception(fr);
            info.environment(env);
            if (info.handler() != null) {
                // Install ourselves as the handler's interceptor adapter.
                info.handler().setInterceptorAdapters(this);
            }
            exception_in_chain(info);
            throw_exception(info);
        }
    }

    public void receive_request(VBIServerRequestInfo info) throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = RECEIVE_REQUEST;
        // Local requests with only 4.x interceptors never got a chain in preinvoke, so they stop
        // here after recording state.
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        // Saved because the forward loop overwrites cc.index; restored on failure so
        // exception_in_chain unwinds from where preinvoke ended, not from the failing adapter.
        int idx = cc.index;
        try {
            for (int i = 0; i < _adapters.length; i++) {
                cc.index = i;
                _adapters[i].receive_request(info);
            }
        } catch (RuntimeException re) {
            Environment env = _orb.create_environment();
            cc.index = idx;
            env.exception(re);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        } catch (ForwardRequest fr) {
            Environment env = _orb.create_environment();
            cc.index = idx;
            env.exception(fr);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        }
    }

    public void postinvoke_premarshal(VBIServerRequestInfo info)
        throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = POSTINVOKE_PREMARSHAL;
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        try {
            int idx = cc.index;
            // Walks from the highest adapter reached back to 0, so with cc.index at 2 the order is
            // 2, 1, 0; the saved index is restored only on success, leaving a failing adapter's
            // index for exception_in_chain.
            for (int i = cc.index; i >= 0; i--) {
                cc.index = i;
                _adapters[i].postinvoke_premarshal(info);
            }
            cc.index = idx;
        } catch (RuntimeException re) {
            Environment env = _orb.create_environment();
            env.exception(re);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        } catch (ForwardRequest fr) {
            Environment env = _orb.create_environment();
            env.exception(fr);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        }
    }

    public void send_reply(VBIServerRequestInfo info) throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = SEND_REPLY;
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        try {
            int idx = cc.index;
            for (int i = cc.index; i >= 0; i--) {
                cc.index = i;
                _adapters[i].send_reply(info);
            }
            cc.index = idx;
            // A local call has no reply message, so its reply service context is handed back
            // through the thread's PIContext.
            if (info.is_local() && info.reply_SC != null) setPIContext(info);
        } catch (RuntimeException re) {
            Environment env = _orb.create_environment();
            env.exception(re);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        } catch (ForwardRequest fr) {
            Environment env = _orb.create_environment();
            env.exception(fr);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        }
    }

    public void send_exception_or_other(VBIServerRequestInfo info)
        throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        // Once exception_in_chain has run, the adapters have already been told of the failure, so
        // this point does nothing and keeps the state unchanged.
        if (ic.state == EXCEPTION_IN_CHAIN) return;
        ic.state = SEND_EXCEPTION_OR_OTHER;
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        try {
            int idx = cc.index;
            for (int i = cc.index; i >= 0; i--) {
                cc.index = i;
                _adapters[i].send_exception_or_other(info);
            }
            cc.index = idx;
            if (info.is_local() && info.reply_SC != null) setPIContext(info);
        } catch (RuntimeException re) {
            Environment env = _orb.create_environment();
            env.exception(re);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        } catch (ForwardRequest fr) {
            Environment env = _orb.create_environment();
            env.exception(fr);
            info.environment(env);
            exception_in_chain(info);
            throw_exception(info);
        }
    }

    public void postinvoke_postmarshal(VBIServerRequestInfo info) {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = POSTINVOKE_POSTMARSHAL;
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        // A RuntimeException from one adapter does not stop the walk; every remaining lower-index
        // adapter is still called.
        int idx = cc.index;
        for (int i = cc.index; i >= 0; i--) {
            try {
                cc.index = i;
                _adapters[i].postinvoke_postmarshal(info);
            } catch (RuntimeException re) {
                // we will ignore any exceptions that result from a postinvoke call
            }
        }
        cc.index = idx;
    }

    public void exception_in_chain(VBIServerRequestInfo info)
        throws ForwardRequest {
        if (info.skip()) return;
        InternalExtendedClosure ic = (InternalExtendedClosure) info.closure();
        ic.state = EXCEPTION_IN_CHAIN;
        if (info.is_local() && _int4xOnlyInstalled) return;
        InternalClosureChain cc = (InternalClosureChain) ic.object;
        if (cc == null) throw new INTERNAL();
        // we call this operation on the interceptors even if it throws an exception
        int idx = cc.index;
        for (int i = cc.index; i >= 0; i--) {
            try {
                cc.index = i;
                _adapters[i].exception_in_chain(info);
            } catch (RuntimeException re) {
                // Each failure replaces the request's environment, so afterwards it holds the last
                // one raised, which comes from the lowest-index adapter that failed.
                Environment env = _orb.create_environment();
                env.exception(re);
                info.environment(env);
            } catch (ForwardRequest fr) {
                Environment env = _orb.create_environment();
                env.exception(fr);
                info.environment(env);
            }
        }
        cc.index = idx;
        // Passes the reply service context to the thread's context for local calls, as send_reply
        // does.
        if (info.is_local() && info.reply_SC != null) setPIContext(info);
    }

    private void throw_exception(VBIServerRequestInfo info)
        throws ForwardRequest {
        // Nothing is thrown without an environment or outside a POA context; an exception of any
        // other type also falls through.
        Environment env = info.environment();
        if (env != null) {
            java.lang.Exception ex = env.exception();
            if (info.poa_context()) {
                if (ex instanceof RuntimeException) throw (RuntimeException) ex;
                if (ex instanceof ForwardRequest) throw (ForwardRequest) ex;
            }
        }
    }

    private void setPIContext(VBIServerRequestInfo info) {
        // Reuses the thread's current context when one exists; otherwise pushes a new one holding
        // only the reply service context.
        PIContext pi_ctx = _pi_current_manager.getContext();
        if (pi_ctx != null) {
            pi_ctx.replyServiceContext = info.reply_SC;
        } else {
            pi_ctx = new PIContext();
            pi_ctx.replyServiceContext = info.reply_SC;
            _pi_current_manager.pushContext(pi_ctx);
        }
    }

    public ServerRequestInterceptorAdapter[] get_adapters() {
        return _adapters;
    }

    /**
     * Destroys each adapter in array order and drops the array, after which length returns 0; a
     * second call finds null and does nothing.
     */
    public void destroy() {
        if (_adapters != null) {
            for (int i = 0; i < _adapters.length; i++) {
                _adapters[i].destroy();
                _adapters[i] = null;
            }
            _adapters = null;
        }
    }

    public int length() {
        if (_adapters != null) return _adapters.length;
        else return 0;
    }
}
