/*
 * Wraps a protocol connector so that every client request passing through it is run through an
 * ordered array of client request interceptor adapters, while presenting the connector interfaces
 * itself. A request's life starts in request (or preinvoke and local_pre for collocated calls),
 * which builds a VBIClientRequestInfo and runs prepare_request over the adapters. send_message or
 * invoke then run send_request, hand the message to the wrapped connector, map the reply status,
 * and run receive_reply or receive_exception_or_other back through the adapters in reverse order.
 * Per-request state is held in the info's InternalExtendedClosure: a lifecycle state code and an
 * InternalClosureChain whose index marks the last adapter reached. The hook methods throw INTERNAL
 * when that chain is missing, so prepare_request must run first for each request.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PIContext;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.ClientThreadInfo;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.VBServantObject;

import org.omg.CORBA.DomainManager;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableInterceptor.ForwardRequest;

/**
 * Implements the message, GIOP and local connector interfaces so it can stand in for the wrapped
 * connector. Most connector queries delegate to it by casting, and those casts fail with
 * ClassCastException when the wrapped connector lacks the interface.
 */
public class ChainClientInterceptorAdapter
    implements ClientRequestInterceptorAdapter,
               MessageProtocolConnector,
               com.mivotro.vbroker.GIOP.GIOPProtocolConnector, LocalConnector, com.mivotro.vbroker.IOP.Constants {

    /*
     * Expecting the following sequence of events:
     * prepare_request
     * send_request
     * request_sent
     * receive_reply | receive_exception_or_other
     * A request cannot skip prepare_request, can jump to receive_* from any other state
     */
    static final int UNKNOWN = 0;
    /**
     * Lifecycle codes stored in InternalExtendedClosure.state. Within this class only
     * check_and_throw_exception reads the state, and it tests only for EXCEPTION_IN_CHAIN.
     */
    static final int PREPARE_REQUEST = 1;
    static final int SEND_REQUEST = 2;
    static final int REQUEST_SENT = 3;
    static final int RECEIVE_REPLY = 4;
    static final int RECEIVE_EXCEPTION_OR_OTHER = 5;
    static final int EXCEPTION_IN_CHAIN = 6;

    //
    // The chained client request interceptor adapters
    //
    private ClientRequestInterceptorAdapter[] _adapters = null;
    /**
     * Used to create the Environment objects that carry exceptions through the request info.
     */
    private ORB _orb;
    /**
     * The wrapped connector that actually builds, sends and invokes messages. For remote requests
     * it is cast to MessageProtocolConnector.
     */
    private ProtocolConnector _connector;
    /**
     * Recorded as the target on every request info built here.
     */
    private org.omg.CORBA.Object _target;
    /**
     * Stays null if the constructor's lookup fails. request checks for null, but preinvoke,
     * local_pre, postinvoke and the local receive paths call it directly.
     */
    private PICurrentManager _pi_current_manager = null;
    /**
     * Cached once from the wrapped connector. It selects the local or remote path in request and
     * the context pop in the receive hooks, and it makes check_and_throw_exception raise any
     * recorded runtime exception.
     */
    private boolean _local = false;

    /**
     * Keeps a reference to the caller's adapter array; destroy later nulls its slots in place.
     * Array order is significant: outgoing hooks walk it from index 0 upward, and the reply and
     * exception hooks walk it back down to 0.
     */
    public ChainClientInterceptorAdapter(ORB orb, org.omg.CORBA.Object target,
                                         ClientRequestInterceptorAdapter[] adapters,
                                         ProtocolConnector connector) {
        _orb = orb;
        _target = target;
        _adapters = adapters;
        _connector = connector;
        // Read only here, so a later change in the connector's locality is not reflected in
        // _local. isLocal(), by contrast, asks the connector each time.
        _local = connector.isLocal();
        //
        // This may throw InvalidName when no ORBInitializer has
        // called orb.registerInitialReference. Ignore in this case
        // and use null for _pi_current_manager.
        //
        try {
            _pi_current_manager = (PICurrentManager)
                _orb.resolve_initial_references("PICurrentManager");
        }
        catch (Exception ex) { }
    }

    /**
     * Creates the per-request InternalClosureChain, sized to the number of adapters, and stores it
     * on the internal closure for later hooks to find. It then calls each adapter's
     * prepare_request in order, recording the running index. On a failure the index stays on the
     * failing adapter, so exception_in_chain notifies only that adapter and the ones before it.
     * For example, with three adapters and adapter 1 failing, adapters 1 and 0 are notified and
     * adapter 2 is not.
     */
    public void prepare_request(VBIClientRequestInfo info) {
	InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        iec.state = UNKNOWN;
        InternalClosureChain icc = new InternalClosureChain(_adapters.length, iec.reqInfo);
        iec.object = icc;
        try {
            for (int ii = 0; ii < _adapters.length; ++ii) {
                icc.index = ii;
                _adapters[ii].prepare_request(info);
            }
        }
        catch (RuntimeForwardRequest ex) {
            // Clearing lastException keeps check_and_throw_exception from raising the forward.
            // Callers detect it instead by testing the reply status for LOCATION_FORWARD.
            info.lastException(null);
            exception_in_chain(info);
        }
        catch (RuntimeException ex) {
            // A fresh Environment is set before recording the exception. The SYSTEM_EXCEPTION
            // status is what check_and_throw_exception and the callers later act on.
            info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            exception_in_chain(info);
        }
        // Set even when the chain failed, which replaces the EXCEPTION_IN_CHAIN state that
        // exception_in_chain just wrote. As a result, check_and_throw_exception's decision here
        // rests on _local or on the missing reply.
        iec.state = PREPARE_REQUEST;

        // For collocated calls the request service contexts are pushed onto the PICurrentManager
        // here. This is the only way they travel, since no GIOP message carries them. The receive
        // hooks pop a context when local.
        if (_local && info.request_SC != null) {
            PIContext pi_context = new PIContext();
            pi_context.requestServiceContext = info.request_SC;
            //
            //Temporarily push request context onto PICurrentManager
            //
            _pi_current_manager.pushContext(pi_context);
        }
    }
    /**
     * Runs each adapter's send_request in forward order. Called from send_message and invoke once
     * the message writer is attached to the info.
     */
    public void send_request(VBIClientRequestInfo info) {
        InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        InternalClosureChain icc = (InternalClosureChain) iec.object;
        if (icc == null)
            throw new INTERNAL();
        // Remembers the index left by prepare_request. After a failure it is restored, so
        // exception_in_chain walks back over every adapter that completed prepare_request, not
        // just up to the one that failed in send_request.
        int old_index = icc.index;
        try {
            for (int ii = 0; ii < _adapters.length; ++ii) {
                icc.index = ii;
                _adapters[ii].send_request(info);
            }
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            icc.index = old_index;
            exception_in_chain(info);
        }
        // Reached after a failure too, because exception_in_chain swallows adapter exceptions and
        // does not rethrow.
        iec.state = SEND_REQUEST;
    }
    /**
     * Same forward walk and failure handling as send_request, for the request_sent point.
     */
    public void request_sent(VBIClientRequestInfo info) {
        InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        InternalClosureChain icc = (InternalClosureChain) iec.object;
        if (icc == null)
            throw new INTERNAL();
        int old_index = icc.index;
        try {
            for (int ii = 0; ii < _adapters.length; ++ii) {
                icc.index = ii;
                _adapters[ii].request_sent(info);
            }
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            icc.index = old_index;
            exception_in_chain(info);
        }
        iec.state = REQUEST_SENT;
    }
    /**
     * Runs each adapter's receive_reply in reverse order, starting from the index reached on the
     * way out. The reply stream is handed from adapter to adapter: an adapter may leave a
     * replacement stream in its own closure's payload, and that stream goes to the next adapter.
     * The stream left at the end is rewound to its data offset and published in the internal
     * closure's payload, where invoke picks it up to replace the reply's reader.
     */
    public void receive_reply(VBIClientRequestInfo info) {
        InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        InternalClosureChain icc = (InternalClosureChain) iec.object;
        iec.state = REQUEST_SENT;
	// The stream is taken before the null-chain check, so even a missing chain leaves the stream
	// untouched apart from this read.
	InputStream stream = info.input_stream();
        if (icc == null)
            throw new INTERNAL();
        // The stream is moved to its end before any adapter sees it, and it is only rewound to the
        // data offset after the whole chain has run.
        if (stream != null)
            stream.offset(stream.length());
        //
        //If local request, reply_SC not set by protocolConnector.
        //Check PICurrentManager for ThreadScope current set by receive_reply on server side
        //If true, copy to VBIClientRequestInfo
        //
        if (_local) {
            // Pops whatever context the collocated server side left on the PICurrentManager. Its
            // reply service contexts, when present, become info.reply_SC, because no protocol
            // reply supplies them.
            PIContext pi_context = _pi_current_manager.popContext();
            if (pi_context != null)
                info.reply_SC = pi_context.replyServiceContext;
        }
        int old_index = icc.index;
        try {
            InputStream last = stream;
            // Walks down from the index left by the outgoing hooks. For example, with three
            // adapters, adapter 2 receives the original stream. If it sets its closure payload to
            // stream B, adapters 1 and 0 are both given B positioned at its end.
            for (int ii = icc.index; ii >= 0; --ii) {
                icc.index = ii;
		ExtendedClosure orig = (ExtendedClosure)icc.closures[ii];
                info.input_stream(last);
                _adapters[ii].receive_reply(info);
		// A payload equal to the current stream is not treated as a replacement. Every closure
		// payload is cleared after use, so a stale stream cannot leak into a later reply.
		if (orig.payload != null && orig.payload != last) {
                    last = orig.payload;
                    last.offset(last.length());
		}
		orig.payload = null;
            }
            // Only the final stream is rewound. If no adapter replaced it, this is the original
            // reply stream, and iec.payload then refers to that same object.
            if (last != null) {
                last.offset(last.dataOffset());
	    }
	    iec.payload = last;
        }
        catch (RuntimeException ex) {
            // An adapter failure turns the reply into a SYSTEM_EXCEPTION. The failing adapter and
            // all earlier ones are then notified through exception_in_chain, starting again from
            // the original index.
            info.environment(_orb.create_environment());
            info.lastException(ex);
            icc.index = old_index;
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            exception_in_chain(info);
        }
        // Restores the index on both the success and the failure path, so any later reverse walk
        // starts from the same adapter.
        icc.index = old_index;
    }
    /**
     * Mirrors receive_reply for exceptional, forwarded or retry outcomes, including the stream
     * hand-off between adapters. Unlike receive_reply, it also treats a forward raised by an
     * adapter as a location forward rather than a failure.
     */
    public void receive_exception_or_other(VBIClientRequestInfo info)
    {
        InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        InternalClosureChain icc = (InternalClosureChain) iec.object;
        iec.state = RECEIVE_EXCEPTION_OR_OTHER;
	InputStream stream = info.input_stream();
        if (icc == null)
            throw new INTERNAL();
        if (stream != null)
            stream.offset(stream.length());
        //
        //If local request, reply_SC not set by protocolConnector.
        //Check PICurrentManager for ThreadScope current set by receive_reply on server side
        //If true, copy to VBIClientRequestInfo
        //
        if (_local) {
            PIContext pi_context = _pi_current_manager.popContext();
            if (pi_context != null)
                info.reply_SC = pi_context.replyServiceContext;
        }
        int old_index = icc.index;
        try {
            InputStream last = stream;
            for (int ii = icc.index; ii >= 0; --ii) {
                icc.index = ii;
		ExtendedClosure orig = (ExtendedClosure)icc.closures[ii];
                info.input_stream(last);
                _adapters[ii].receive_exception_or_other(info);
		if (orig.payload != null && orig.payload != last) {
                    last = orig.payload;
                    last.offset(last.length());
		}
		orig.payload = null;
            }
            if (last != null) {
                last.offset(last.dataOffset());
	    }
	    iec.payload = last;
        }
        catch (RuntimeForwardRequest fr) {
            // The forward is not turned into a system exception; lastException is cleared so
            // check_and_throw_exception does not raise it. In this path the index is not restored
            // before exception_in_chain runs.
            info.lastException(null);
            exception_in_chain(info);
        }
        catch (RuntimeException ex) {
            info.environment(_orb.create_environment());
            info.lastException(ex);
            icc.index = old_index;
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            exception_in_chain(info);
        }
        icc.index = old_index;
    }
    /**
     * Notifies adapters from the current index down to 0, one at a time. Each adapter's own
     * failure is recorded on the info instead of propagating, so every earlier adapter is still
     * called. A forward from an adapter clears lastException, and any other runtime exception
     * replaces it with a SYSTEM_EXCEPTION status.
     */
    public void exception_in_chain(VBIClientRequestInfo info)
    {
        InternalExtendedClosure iec = (InternalExtendedClosure) info.closure();
        InternalClosureChain icc = (InternalClosureChain) iec.object;
        iec.state = EXCEPTION_IN_CHAIN;
        // The adapters may read or write the environment, so one is created if no earlier step
        // supplied it.
        if (info.environment() == null)
            info.environment(_orb.create_environment());
        if (icc == null)
            throw new INTERNAL();
        int old_index = icc.index;
        for (int ii = icc.index; ii >= 0; --ii) {
            try {
                icc.index = ii;
                _adapters[ii].exception_in_chain(info);
            }
            catch (RuntimeForwardRequest fr) {
                info.lastException(null);
            }
            catch (RuntimeException ex) {
                info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
                info.lastException(ex);
            }
        }
        // Setting EXCEPTION_IN_CHAIN above is what makes check_and_throw_exception raise the
        // recorded exception even when a remote reply exists.
        icc.index = old_index;
    }

    /**
     * Raises the recorded exception only when it is a RuntimeException and one of three conditions
     * holds: the call is local, no reply is attached, or the chain failed. Otherwise the exception
     * is left for the caller to unmarshal from the reply.
     */
    private void check_and_throw_exception(VBIClientRequestInfo info) {
        Exception localEx = info.lastException();
        // Example: a remote reply with a SYSTEM_EXCEPTION status has a reply attached, so nothing
        // is thrown here. If an adapter then failed during receive_exception_or_other,
        // exception_in_chain moves the state to EXCEPTION_IN_CHAIN and the recorded exception is
        // thrown.
        if (localEx != null &&
            localEx instanceof RuntimeException &&
            (_local ||
             info.reply() == null ||
             ((InternalExtendedClosure)info.closure()).state == EXCEPTION_IN_CHAIN)) {
            throw (RuntimeException)localEx;
        }
    }

    /**
     * Calls destroy on each adapter and then drops all references, so any later hook on this
     * instance would fail on the null array.
     */
    public void destroy() {
        for (int ii = 0; ii < _adapters.length; ++ii) {
            _adapters[ii].destroy();
            _adapters[ii] = null;
        }
        _adapters = null;
    }

    public void reconnect(long timeout) {
        _connector.reconnect(timeout);
    }

    /**
     * Starts a request: it builds the request info, runs prepare_request, then asks the wrapped
     * connector for a message. The returned message carries an ExtendedClosure whose object is the
     * info, which is how send_message and invoke find the info again. The info's own closure is a
     * separate InternalExtendedClosure holding the chain state.
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(String operation,
                                                   byte response_flags,
                                                   com.mivotro.vbroker.IOP.ServiceContext[] service_contexts) {
	// The DII request stashed on this thread's ClientThreadInfo is attached to the info and then
	// removed. It therefore applies only to the next request built on this thread.
	ClientThreadInfo cti = ClientThreadInfo.instance((com.mivotro.vbroker.orb.ORB)_orb);
	ExtendedClosure ec = new ExtendedClosure();
        InternalExtendedClosure iec = new InternalExtendedClosure();
        VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
        /*
         * set user closure object
         */
        ec.object = info;
        /*
         * set internal closure object
         */
        info.closure(iec);
        /*
         * set request service context
         */
        info.set_request_service_context(service_contexts);
        /*
         * set target object
         */
        info.target(_target);
        /*
         * set effective target
         */
        info.profile(get_profile());
        /*
         * set request operation
         */
        info.operation(operation);

        // retrieve DII Request from ClientThreadInfo
        // client side DII, set Request (org.omg.CORBA.Request)
        info.set_dii_request((org.omg.CORBA.Request)cti.getAttribute("DII"));

        // then remove from ClientThreadInfo
        cti.removeAttribute("DII");

        // The RequestInfo travels on the internal closure so the InternalClosureChain built in
        // prepare_request can see it.
        RequestInfo reqInfo = new RequestInfo();
        // Only a flags value of exactly 0x03 counts as expecting a response here. For example,
        // 0x01 yields false, unlike the version-aware overload below.
        reqInfo.response_expected = (response_flags == 0x03);
        reqInfo.response_flags = response_flags;
        
        iec.reqInfo = reqInfo;

        // The PICurrent is captured before prepare_request so the adapters see the caller's
        // current.
        if (_pi_current_manager != null) {
            info.current = _pi_current_manager.getCurrent();
        }
        // Local connectors are never asked for a request id; they get 0.
        info.response_expected(response_flags == 0x03);
        info.sync_scope((short)response_flags);
        info.is_local(_local);
	/* prepare for request */
        if (!_local)
            reqInfo.request_id = ((MessageProtocolConnector)_connector).getRequestId();
        else
            reqInfo.request_id = 0; //just set to default value
	prepare_request(info);
	// A forward requested during prepare_request is raised before any message is built, and the
	// wrapped connector is not touched.
	if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
        {
            //an interceptor forwarded the request
            throw new RuntimeForwardRequest(info.forwardReference());
        }
	check_and_throw_exception(info);
	// init a message
        com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = null;

        // The remote path passes the RequestInfo so the message uses the request id taken above.
        // The local path uses the plain request method without it.
        if (!_local) {
            msg = ((MessageProtocolConnector)_connector).request(reqInfo,
                                                         operation,
                                                         info.request_service_context_list());
        } else {
            try {
                msg = _connector.request(operation,
                                        response_flags,
                                        info.request_service_context_list());
            }
            catch (RuntimeForwardRequest fwr) {
                // A forward from a collocated connector is reported to the adapters as a
                // LOCATION_FORWARD before being rethrown with whatever forward reference the info
                // holds after the adapters ran.
                info.forward_reference(fwr.forward().forward_reference);
                info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                receive_exception_or_other(info);

                // re-raise RuntimeForwardRequest exception
                throw new RuntimeForwardRequest(info.forwardReference());
            }
            catch (RuntimeException ex) {
                // The failure becomes a SYSTEM_EXCEPTION and is shown to the adapters. Because
                // this path is local, check_and_throw_exception then raises it whenever
                // lastException is still a RuntimeException.
                if (info.environment() == null)
                    info.environment(_orb.create_environment());
                info.lastException(ex);
                info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
                receive_exception_or_other(info);
                check_and_throw_exception(info);
            }
        }
	// Attaching the ExtendedClosure is required; send_message and invoke read the info back from
	// request.closure().object.
	msg.closure(ec);
	return msg;
    }

    /**
     * Variant that also takes an object key and an explicit response flag for the wrapped
     * connector. It derives the interceptor's response_expected from the GIOP version, while the
     * caller's response_expected is passed unchanged to the connector.
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(boolean response_expected,
                                                   String operation,
                                                   byte response_flags,
                                                   com.mivotro.vbroker.IOP.ServiceContext[] service_contexts,
                                                   byte[] object_key) {
        ClientThreadInfo cti = ClientThreadInfo.instance((com.mivotro.vbroker.orb.ORB) _orb);
        ExtendedClosure ec = new ExtendedClosure();
        InternalExtendedClosure iec = new InternalExtendedClosure();
        VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
        /*
         * set user closure object
         */
        ec.object = info;
        /*
         * set internal closure object
         */
        info.closure(iec);
        /*
         * set request service context
         */
        info.set_request_service_context(service_contexts);
        /*
         * set target object
         */
        info.target(_target);
        /*
         * set effective target
         */
        info.profile(get_profile());
        /*
         * set request operation
         */
        info.operation(operation);
        // retrieve DII Request from ClientThreadInfo
        // client side DII, set Request (org.omg.CORBA.Request)
        info.set_dii_request((org.omg.CORBA.Request)cti.getAttribute("DII"));

        // then remove from ClientThreadInfo
        cti.removeAttribute("DII");
        RequestInfo reqInfo = new RequestInfo();

        if (!_local)
            reqInfo.request_id = ((MessageProtocolConnector)_connector).getRequestId();
        else
            reqInfo.request_id = 0; //just set to default value

        // The connector is cast to the GIOP connector for its version on both the local and remote
        // paths. This cast sits outside the try below, so its ClassCastException is not converted
        // to INTERNAL.
        com.mivotro.vbroker.GIOP.Version version = ((com.mivotro.vbroker.GIOP.ProtocolConnector)_connector).version();
        // The flag that means a response is expected depends on the version. For example, with
        // flags 0x01, version 1.2 yields false while version 1.0 yields true.
        if (version.major >= 1 && version.minor >= 2)
            reqInfo.response_expected = (response_flags == 0x03);
        else
            reqInfo.response_expected = (response_flags == 0x01);

        reqInfo.response_flags = response_flags;
        iec.reqInfo = reqInfo;

        if (_pi_current_manager != null) {
            info.current = _pi_current_manager.getCurrent();
        }

        info.response_expected(reqInfo.response_expected);
        info.sync_scope((short)reqInfo.response_flags);
        info.is_local(_local);

        /* prepare for request */
        prepare_request(info);
        if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value) {
            //an interceptor forwarded the request
            throw new RuntimeForwardRequest(info.forwardReference());
        }

        check_and_throw_exception(info);

        // init a message
        com.mivotro.vbroker.ProtocolEngine.RequestMessage msg = null;
        // Connector-type mismatches inside this block are reported as INTERNAL. Forwards and other
        // runtime exceptions follow the same rules as the three-argument request.
        try {
            if (!_local) {
                msg = ((MessageProtocolConnector)_connector).request(response_expected,
                                                                 operation,
                                                                 response_flags,
                                                                 info.request_service_context_list(),
                                                                 object_key);
            } else {
                try {
                    msg = _connector.request(operation,
                                            response_flags,
                                            info.request_service_context_list());
                }
                catch (RuntimeForwardRequest fwr) {
                    info.forward_reference(fwr.forward().forward_reference);
                    info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                    receive_exception_or_other(info);

                    // re-raise RuntimeForwardRequest exception
                    throw new RuntimeForwardRequest(info.forwardReference());
                }
                catch (RuntimeException ex) {
                    if (info.environment() == null)
                        info.environment(_orb.create_environment());
                    info.lastException(ex);
                    info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
                    receive_exception_or_other(info);
                    check_and_throw_exception(info);
                }
            }
            msg.closure(ec);
            return msg;
        }
        catch (ClassCastException ex) {
            throw new INTERNAL("Unexpected connector type: " + ex.toString());
        }
    }

    /**
     * Always returns 0. Requests built here take their ids from the wrapped connector inside
     * request.
     */
    public int getRequestId() {
        return 0;
    }

    // for MessageProtocolConnector
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request(RequestInfo reqInfo,
                                                   String operation,
                                                   com.mivotro.vbroker.IOP.ServiceContext[] service_contexts) {
        // Callers must use the overloads above, which build the request info the hooks depend on.
        throw new INTERNAL("This method should not be called on ChainClientInterceptorAdapter!");
    }

    // for MessageProtocolConnector
    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
                             ReplyHandler handler) {
	// The Environment is created up front so a send failure can be stored in it and attached to
	// the info.
	Environment ex = _orb.create_environment();
        // Works only for messages built by request on this adapter; any other closure object fails
        // the cast.
        VBIClientRequestInfo info = (VBIClientRequestInfo)request.closure().object;
        info.output_stream(request.messageWriter());
        /*
         * call interceptor send_request
         */
	try {
            // Adapter failures inside send_request are absorbed by exception_in_chain, so only
            // connector failures, and the casts, reach the catch blocks below.
            send_request(info);
	    ((MessageProtocolConnector)_connector).send_message(request, handler);
        }
        catch (ClassCastException ex2) {
            throw new INTERNAL("Unexpected connector type: " + ex2.toString());
        }
        catch (RuntimeException ex2) {
            // A failure while sending is recorded in the request info, reported to the adapters
            // and raised to the caller.
            ex.exception(ex2);
            // The failure is stored both in the environment and as lastException, so adapters
            // reading either one see it.
            info.environment(ex);
            info.lastException(ex2);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            receive_exception_or_other(info);
            throw ex2;
        }
    }

    // for MessageProtocolConnector
    public void send_message(RequestMessage request, long socket_write_timeout) {

    }

    // for MessageProtocolConnector
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage receive_reply(RequestMessage request, long socket_read_timeout) {
        return null;
    }

    // for MessageProtocolConnector
    public void cancel_request(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
                               long socket_write_timeout) {

    }

    // for MessageProtocolConnector
    public boolean poll_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request) {
        return false;
    }

    /**
     * Runs send_request, lets the wrapped connector perform the exchange unless the adapters
     * already forwarded, and translates the GIOP reply into interceptor terms. It then runs the
     * reply or exception hooks and installs any replacement reply stream the adapters produced.
     * The returned reply is whatever info.reply() holds after the hooks, so adapters can
     * substitute it.
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage message,
                                                long socket_write_timeout,
                                                long socket_read_timeout) {
	Closure ec = message.closure();
	Environment env = _orb.create_environment();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = null;
        // ec is the ExtendedClosure attached in request. cl, taken below, is the info's
        // InternalExtendedClosure, which later receives the chain's payload.
        VBIClientRequestInfo info = (VBIClientRequestInfo)ec.object;
        info.output_stream(message.messageWriter());
	Closure cl = info.closure();
        /*
         * call interceptor send_request
         */
	try {
            // invoke send_request() for ClientRequestInterceptors
            send_request(info);
            /*
             * if send_request() set a location-forward,
             * don't invoke the underlying connector
             */
            if (info.replyStatus() != org.omg.PortableInterceptor.LOCATION_FORWARD.value)
                reply = _connector.invoke(
                            message,
                            socket_write_timeout,
                            socket_read_timeout);
            else reply = info.reply();
        }
	catch (RuntimeForwardRequest fwr) {
            // The forward is recorded as a PortableInterceptor ForwardRequest. That is a CORBA
            // user exception, not a RuntimeException, so check_and_throw_exception raises
            // something here only if an adapter replaced it; otherwise the forward itself is
            // rethrown.
            info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            info.forward_reference(fwr.forward().forward_reference);
            info.environment(env);
            info.lastException(new ForwardRequest(info.forwardReference()));
            info.input_stream(null);
            info.reply(null);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
            //re-raise the runtime forward request
            throw new RuntimeForwardRequest(info.forwardReference());
        }
        catch (RuntimeException failure) {
            // The failure is recorded but not rethrown yet. With reply still null, the else branch
            // below notifies the adapters, and check_and_throw_exception then raises it because no
            // reply is attached.
            info.lastException(failure);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
        }

        // Status 0 and any value not listed in the switch leave the reply status untouched, so
        // such replies go to receive_reply unless something else recorded an exception. Oneway
        // messages skip this block even when a reply object exists.
        if (reply != null && message.replyExpected()) {
            // map the GIOP reply status to the interceptor reply status
            switch (reply.getReplyStatus()) {
            case 1: // USER_EXCEPTION
                info.lastException(new UnknownUserException());
                info.reply_status((short)org.omg.PortableInterceptor.USER_EXCEPTION.value);
                break;
            case 2: // SYSTEM_EXCEPTION
                info.lastException(SE.read(reply.messageReader()));
                info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
                break;
            case 3: // LOCATION_FORWARD
            case 4: // LOCATION_FORWARD_PERM
                info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                break;
            case 5: // NEEDS_ADDRESSING_MODE
                info.reply_status((short)org.omg.PortableInterceptor.TRANSPORT_RETRY.value);
                break;
            }
            // The reader is moved to its end before the hooks run, and the closure payload is
            // cleared first. A payload left afterwards can therefore only come from this reply's
            // receive hooks.
            InputStream rdr = reply.messageReader();
            if (rdr != null)
                rdr.offset(rdr.length());
            // Relies on the internal closure being usable as an ExtendedClosure. receive_reply and
            // receive_exception_or_other store their final stream in its payload.
            ExtendedClosure mec = (ExtendedClosure) cl;
            mec.payload = null;
	    info.set_reply_service_context(reply.getServiceContexts());
            info.environment(env);
            info.input_stream(rdr);
            info.async_request(false);
            info.reply(reply);
            /*
             * call receive_reply or receive_exception_or_other
             */
	    if (info.replyStatus() != org.omg.PortableInterceptor.LOCATION_FORWARD.value
             && info.replyStatus() != org.omg.PortableInterceptor.TRANSPORT_RETRY.value
             && info.lastException() == null)
                receive_reply(info);
            else
                receive_exception_or_other(info);
	    // Re-read because an adapter may have replaced the reply during the hooks.
	    reply = info.reply();
	    // After a successful receive_reply, payload is non-null even when no adapter replaced the
	    // stream, since it then refers to the original reader. The else branch therefore runs
	    // mainly when the chain failed and left no payload. Remote payloads get the original
	    // reader's stream configuration before being installed as the reply's reader.
	    if (mec.payload != null && !info.is_local()) {
                ((CDRInputStream)mec.payload).setStreamConfig(((CDRInputStream)rdr).streamConfig());
                mec.payload.offset(mec.payload.dataOffset());
		((Message)reply).messageReader(mec.payload);
	    }
            else if (rdr != null) {
		rdr.offset(rdr.dataOffset());
            }
        }
        else {
	    // no reply to deliver: async request or failed invocation
            info.async_request(!message.replyExpected());
	    // Oneway messages are flagged as asynchronous, and failed invocations as synchronous. In
	    // either case the adapters get receive_exception_or_other with no reply or stream.
	    info.environment(env);
            info.input_stream(null);
            info.reply(null);
	    receive_exception_or_other(info);
        }
	check_and_throw_exception(info);
        return reply;
    }

    // for MessageProtocolConnector
    public boolean isLocal() {
	// Unlike _local, this asks the wrapped connector each time.
	return _connector.isLocal();
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object ref,
                                              String logical_oid) {
        return is_a(ref, logical_oid, 0, 0);
    }

    /**
     * Builds an _is_a request through this adapter with flags 3 and no service contexts, writes
     * the repository id as its body, and sends it through invoke. Interceptors therefore see
     * implicit operations like ordinary ones.
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object ref,
                                              String logical_oid,
                                              long socket_write_timeout,
                                              long socket_read_timeout) {
        // request
        com.mivotro.vbroker.ProtocolEngine.RequestMessage message = request("_is_a",
                       (byte)3,
                       EMPTY_SERVICE_CONTEXT_LIST);
        // marshal the request body
        OutputStream stream = (OutputStream)message.messageWriter();
        stream.write_string(logical_oid);
        // The stream is given this adapter, not the wrapped connector, together with the message.
        stream.connector(this);
        stream.message(message);
        // send out the message
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(message,
                                                     socket_write_timeout,
                                                     socket_read_timeout);
        return reply;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object ref) {
        return non_existent(ref, 0, 0);
    }

    /**
     * Same pattern as is_a, with no request body. The two-argument form above calls this with both
     * timeouts 0, as do the single-argument forms of the other implicit operations.
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object ref,
                                                  long socket_write_timeout,
                                                  long socket_read_timeout) {
	com.mivotro.vbroker.ProtocolEngine.RequestMessage message = request("_non_existent",
					     (byte)3,
					     EMPTY_SERVICE_CONTEXT_LIST);
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(message,
                                     socket_write_timeout,
                                     socket_read_timeout);
	return reply;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object ref) {
        return get_domain_managers(ref, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object ref,
                                                         long socket_write_timeout,
                                                         long socket_read_timeout) {

        com.mivotro.vbroker.ProtocolEngine.RequestMessage message = request("_get_domain_managers",
                                             (byte)3,
                                             EMPTY_SERVICE_CONTEXT_LIST);
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(message,
                                         socket_write_timeout,
                                         socket_read_timeout);
        return reply;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object obj) {
        return get_interface(obj, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object obj,
                                                   long socket_write_timeout,
                                                   long socket_read_timeout) {

        com.mivotro.vbroker.ProtocolEngine.RequestMessage message = request("_interface",
                       (byte)3,
                       EMPTY_SERVICE_CONTEXT_LIST);
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(message, socket_write_timeout, socket_read_timeout);
        return reply;
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object obj,
                                                       String object_id) {
        return resolve_reference(obj, object_id, 0, 0);
    }

    /**
     * Same pattern as is_a, with the object id as the only body value.
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object obj,
                                                       String object_id,
                                                       long socket_write_timeout,
                                                       long socket_read_timeout) {
        // request
        com.mivotro.vbroker.ProtocolEngine.RequestMessage message = request("_resolve_reference",
                       (byte)3,
                       EMPTY_SERVICE_CONTEXT_LIST);
        // marshal the request body
        OutputStream stream = (OutputStream)message.messageWriter();
        stream.write_string(object_id);
        stream.connector(this);
        stream.message(message);
        // send out the message
        com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(message,
                                                 socket_write_timeout,
                                                 socket_read_timeout);
        return reply;
    }
    // implements GIOPProtocolConnector
    public com.mivotro.vbroker.GIOP.Version version() {
        // The GIOP accessors below all delegate to the wrapped connector and require it to
        // implement GIOPProtocolConnector.
        return ((com.mivotro.vbroker.GIOP.GIOPProtocolConnector)_connector).version();
    }

    public void version(Version version) {
        ((com.mivotro.vbroker.GIOP.GIOPProtocolConnector)_connector).version(version);
    }

    public ProfileBodyValue profile() {
        return ((com.mivotro.vbroker.GIOP.GIOPProtocolConnector)_connector).profile();
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnection getConnection() {
        return ((com.mivotro.vbroker.GIOP.GIOPProtocolConnector)_connector).getConnection();
    }

    public ManagedClientEngineBid getBid() {
        return ((com.mivotro.vbroker.GIOP.GIOPProtocolConnector)_connector).getBid();
    }

    public void rebindMode(short bindMode) {
    
    }

    /**
     * Chooses the effective profile for the request info. It prefers the profile selected by a POA
     * connector and otherwise uses the GIOP profile, which needs a GIOP connector.
     */
    private ProfileValue get_profile() {
        if (_connector instanceof com.mivotro.vbroker.poa.POAProtocolConnector)
            return ((com.mivotro.vbroker.poa.POAProtocolConnector)_connector).selectedProfile();

        return profile();
    }

    // implements LocalConnector
    public org.omg.CORBA.portable.ServantObject preinvoke(String operation)
        throws org.omg.PortableServer.ForwardRequest {
        // Collocated entry point: it runs prepare_request, then obtains the servant from the
        // wrapped local connector. No message is built, so the info carries only an internal
        // closure.
        org.omg.CORBA.portable.ServantObject servant_obj = null;
        InternalExtendedClosure iec = new InternalExtendedClosure();
        VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
        /*
         * set internal closure object
         */
        info.closure(iec);
        /*
         * set target object
         */
        info.target(_target);
        /*
         * set target operation
         */
        info.operation(operation);
        /*
         * set PICurrent object
         */
        info.current = _pi_current_manager.getCurrent();
        /*
         * set local flag
         */
        info.is_local(_local);
        /*
         * set ObjectKey
         */
        info.profile(get_profile());
        /*
         * call interceptor prepare_request
         */
        prepare_request(info);

        // A forward requested by an adapter is raised as the POA ForwardRequest, and the wrapped
        // connector's preinvoke is not called.
        if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value) {
            //throw the forward request exception after interceptors are finished
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        check_and_throw_exception(info);

        try {
            // Failures here go through receive_exception_or_other. Since this path is local,
            // check_and_throw_exception raises a recorded runtime exception.
            servant_obj = ((LocalConnector)_connector).preinvoke(operation);
        }
        catch (org.omg.PortableServer.ForwardRequest fwr) {
            info.forward_reference(fwr.forward_reference);
            info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
            // re-raise the ForwardRequest exception
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            if (info.environment() == null)
                info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        // A ServantObjectExt is treated as a VBServantObject and given this adapter and the info,
        // so the later postinvoke(info) call can complete the interceptor cycle.
        if (servant_obj instanceof ServantObjectExt) {
            ((VBServantObject)servant_obj).clientConnector(this);
            ((VBServantObject)servant_obj).clientInfo(info);
        }
        return servant_obj;
    }

    /**
     * Completes a collocated call. A null environment means success and runs receive_reply;
     * otherwise the environment's exception is recorded and receive_exception_or_other runs.
     */
    public void postinvoke(VBIClientRequestInfo info) {
        if (info.environment() == null) {
            receive_reply(info);
        }
        else {
            info.lastException(info.environment().exception());
            receive_exception_or_other(info);
        }
        info.servantObject(null);
        // The thread-scoped current is removed before check_and_throw_exception, so it is cleared
        // even when the recorded exception is then thrown.
        _pi_current_manager.removeTSCurrent();
        check_and_throw_exception(info);
    }

    public void postinvoke(ServerThreadInfo serverInfo) {
        ((LocalConnector)_connector).postinvoke(serverInfo);
    }

    /**
     * Runs _is_a on the collocated target between local_pre and a reply hook, so adapters see it
     * as a full request. On success, the return leaves through the finally block, which calls
     * postinvoke.
     */
    public boolean local_is_a(org.omg.CORBA.Object obj, String repository_id)
      throws org.omg.PortableServer.ForwardRequest {
        boolean res = false;
        boolean notified = false;
        // A forward or failure during local_pre is raised before the try, so postinvoke is not
        // called for it.
        VBIClientRequestInfo info = local_pre("_is_a");
        try {
            return ((LocalConnector)_connector).local_is_a(obj, repository_id);
        }
        catch (org.omg.PortableServer.ForwardRequest fwr) {
            notified = true;
            info.forward_reference(fwr.forward_reference);
            info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
            // re-raise the ForwardRequest exception
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            notified = true;
            if (info.environment() == null) info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
            // postinvoke runs on every exit not already reported by a catch block above, so each
            // local_pre is matched by exactly one reply notification.
            if (!notified)
                postinvoke(info);
        }
        return res;
    }
    /**
     * Like local_is_a for _non_existent. Its finally block calls postinvoke with no notified flag.
     */
    public boolean local_non_existent(org.omg.CORBA.Object obj)
      throws org.omg.PortableServer.ForwardRequest {
        boolean res = false;
        VBIClientRequestInfo info = local_pre("_non_existent");
        try {
            return ((LocalConnector)_connector).local_non_existent(obj);
        }
        catch (org.omg.PortableServer.ForwardRequest fwr) {
            info.forward_reference(fwr.forward_reference);
            info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
            // re-raise the ForwardRequest exception
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            if (info.environment() == null) info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
            postinvoke(info);
        }
        return res;
    }
    /**
     * Like local_is_a for _get_interface_def, using the same notified flag to choose between the
     * catch notifications and postinvoke.
     */
    public org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object obj)
      throws org.omg.PortableServer.ForwardRequest {
        org.omg.CORBA.Object res = null;
        boolean notified = false;
        VBIClientRequestInfo info = local_pre("_get_interface_def");
        try {
            return ((LocalConnector)_connector).local_get_interface_def(obj);
        }
        catch (org.omg.PortableServer.ForwardRequest fwr) {
            notified = true;
            info.forward_reference(fwr.forward_reference);
            info.reply_status((short)org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
            // re-raise the ForwardRequest exception
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        catch (RuntimeException ex) {
            notified = true;
            if (info.environment() == null) info.environment(_orb.create_environment());
            info.lastException(ex);
            info.reply_status((short)org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value);
            receive_exception_or_other(info);
            check_and_throw_exception(info);
        }
        finally {
            if (!notified)
                postinvoke(info);
        }
        return res;
    }
    /**
     * Delegates directly; no interceptor hooks run for this call or for local_resolve_reference.
     */
    public DomainManager[] local_get_domain_managers(org.omg.CORBA.Object obj)
      throws org.omg.PortableServer.ForwardRequest {
        return ((LocalConnector)_connector).local_get_domain_managers(obj);
    }
    public org.omg.CORBA.Object local_resolve_reference(org.omg.CORBA.Object obj, String operation) {
        return ((LocalConnector)_connector).local_resolve_reference(obj, operation);
    }

    /**
     * Shared prologue of the local_* wrappers: it builds the info, runs prepare_request, and
     * raises a forward or a recorded runtime exception before the wrapped connector is called. It
     * returns the info so the caller can report the outcome with receive_exception_or_other or
     * postinvoke.
     */
    private VBIClientRequestInfo local_pre(String operation) throws org.omg.PortableServer.ForwardRequest {
        InternalExtendedClosure iec = new InternalExtendedClosure();
        VBIClientRequestInfo info = new VBIClientRequestInfo(_orb);
        /*
         * set internal closure object
         */
        info.closure(iec);
        /*
         * set target object
         */
        info.target(_target);
        /*
         * set target operation
         */
        info.operation(operation);
        /*
         * set PICurrent object
         */
        info.current = _pi_current_manager.getCurrent();
        /*
         * set local flag
         */
        info.is_local(_local);
        /*
         * set ObjectKey
         */
        info.profile(get_profile());
        /*
         * call interceptor prepare_request
         */
        prepare_request(info);
        // Converts an adapter-requested forward into the POA ForwardRequest declared by the
        // local_* methods.
        if (info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value) {
            //throw the forward request exception after interceptors are finished
            throw new org.omg.PortableServer.ForwardRequest(info.forwardReference());
        }
        check_and_throw_exception(info);
        return info;
    }
}
