/*
 * Lets a client-side object reference reach a servant in the same process without a network
 * transport. It has two call paths. Direct collocated calls run preinvoke, then the servant, then
 * postinvoke. Stream-based calls run request, which activates the servant and pairs a
 * ServantRequest with a ServantReply, and then invoke, which dispatches, builds the reply and
 * releases the request. Both paths report to server request interceptors when adapters are
 * present, and both reject non-main threads on Main Thread Model POAs. The activation record
 * holder _arh is shared state: preinvoke may replace it, so later calls take the faster branch.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.Destroyable;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.util.Stack;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.Servant;

public class POAProtocolConnector implements ProtocolConnector,
        Constants,
        LocalConnector {

    /**
     * Request message used by the stream path; it always reports a local call that expects a
     * reply, has request id 0 and carries no service contexts.
     */
    final class ServantRequest implements RequestMessage, Destroyable {
        public Closure closure()
        {
            return _closure;
        }

        public void closure(Closure c)
        {
            _closure = c;
        }

        public boolean responseExpected() {
            return true;
        }

        public boolean replyExpected() {
            return true;
        }

        public boolean localRequest() {
            return true;
        }

        public ServiceContext[] serviceContexts() {
            return EMPTY_SERVICE_CONTEXT_LIST;
        }

        public String operation() {
            return _operation;
        }

        public int requestId() {
            return 0;
        }

        /**
         * The thread info is kept so that invoke can pass it to the activation record; ar and rh
         * are set later by request.
         */
        public ServantRequest(String op, ServerThreadInfo tinfo) {
            _operation = op;
            this.info = tinfo;
        }

        /**
         * The output stream is created on the first call and reused, so every argument the stub
         * writes goes into one buffer.
         */
        public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
            if (output == null) {
                output = new com.mivotro.vbroker.GIOP.OutputStream(_orb, (short) 258);
                ((com.mivotro.vbroker.GIOP.OutputStream) output).setStreamConfig(ImmutableStreamConfigImpl.giop12Configuration());
            }
            return output;
        }

        public InputStream messageReader() {
            // Returns null until messageWriter has created the output, because the input is a
            // reader over that output's contents.
            if (output == null) return null;
            if (input == null) {
                input = (InputStream) output.create_input_stream();
            }
            return input;
        }

        /**
         * Releases both streams and nulls the fields, so a second destroy does nothing.
         */
        public void destroy() {
            _operation = null;

            if (output != null) {
                output.destroy();
                output = null;
            }
            if (input != null) {
                input.destroy();
                input = null;
            }
        }

        com.mivotro.vbroker.CORBA.portable.OutputStream output = null;
        InputStream input = null;
        Closure _closure = null;
        String _operation;
        ServerThreadInfo info;
        /**
         * Set by request from the server engine's preinvoke; invoke dispatches through it and
         * later undoes the activation with it.
         */
        ActivationRecord ar;
        ResponseHandler rh;
    }

    /**
     * The Main Thread Model check is enforced unless the property vbroker.orb.enforceLocalMTM is
     * set to false.
     */
    POAProtocolConnector(ORB orb, ObjectId oid, ServerEngine se,
                         ActivationRecordHolder arh) {
        _orb = orb;
        _oid = oid;
        _se = (ServerEngineImpl)se;
        _arh = arh;
        _enforceLocalMTM = _orb.getPropertyManager()
                                .getBoolean("vbroker.orb.enforceLocalMTM",
                                            true);
        // Any exception while resolving PICurrentManager is ignored, and the manager field keeps
        // its null value.
        try
        {
            _pi_current_manager = (PICurrentManager)
                                  _orb.resolve_initial_references("PICurrentManager");
        }
        catch (Exception ex)
        {}
    }

    /**
     * The given profile is what selectedProfile returns instead of the server engine's profile.
     */
    POAProtocolConnector(ORB orb, ObjectId oid, ServerEngine se,
                         ActivationRecordHolder arh, ProfileValue selectedProfile) {
        this(orb, oid, se, arh);
        _selectedProfile = selectedProfile;
    }

    /**
     * Activates the target servant for a direct collocated call and returns it wrapped in a
     * VBServantObject. The caller must pair each successful call with postinvoke. On every failure
     * after activation, the activation is undone before the exception is rethrown.
     */
    public ServantObject preinvoke(String operation, ServerThreadInfo tinfo)
                                                                            throws ForwardRequest {

        ActivationRecord ar;
        ServantObject sobj = null;
        VBIServerRequestInfo vbi_info = null;
        ServerRequestInterceptorAdapter adapter = null;
        // Fast path: it is taken only when a cached activation record exists, has state 1, belongs
        // to a named POA, and that POA uses a default servant or an activation table.
        if (_arh != null && _arh.ar != null &&
           _arh.ar.state() == 1 &&
           _arh.ar.poa.the_name() != null &&
           (_arh.ar.poa.defaultServantUsed() ||
            _arh.ar.poa.activationTableUsed() )) {
            // The request info is attached to the thread before the POA's preinvoke runs, so the
            // adapters it reports and the thread info share one object.
            vbi_info = new VBIServerRequestInfo(_orb, operation, tinfo);
            tinfo.setVBIServerInfo(vbi_info);
            ServerRequestInterceptorAdapter use_interceptor = null;
            try
            {
                _arh.ar.poa.preinvoke(_arh.ar, operation, tinfo);
                use_interceptor = vbi_info.getAdapters();
            }
            catch (Exception ex2)
            {
                use_interceptor = vbi_info.getAdapters();
                if (use_interceptor != null)
                {
                    // Interceptors are told of the failure only if no environment is recorded yet,
                    // so an exception already reported further down is not sent twice.
                    if ( vbi_info.environment() == null )
                    {
                        Environment env2 = _orb.create_environment();
                        env2.exception(ex2);
                        vbi_info.environment(env2);
                        use_interceptor.send_exception_or_other(vbi_info);
                    }
                }
                if (ex2 instanceof ForwardRequest)
                    throw (ForwardRequest)ex2;
                throw (RuntimeException)ex2;
            }
            // Main Thread Model POAs run the check only after preinvoke, so a rejected thread gets
            // BAD_INV_ORDER after the servant has been activated, and that activation is undone.
            if (_arh.ar.poa._isMainThreadModelPoa) {
                try {
                    checkMTMThread();
                } catch (BAD_INV_ORDER e) {
                    _arh.ar.postinvoke(vbi_info);
                    throw e;
                }
            }
            // The interceptors' current is installed for the thread before receive_request, so the
            // interceptors and the servant see the same slots.
            if (use_interceptor != null)
            {
                _pi_current_manager.setTSCurrent(vbi_info.current);
                try
                {
                    use_interceptor.receive_request(vbi_info);
                }
                catch (Exception ex2)
                {
                    Environment env2 = _orb.create_environment();
                    env2.exception(ex2);
                    vbi_info.environment(env2);
                    use_interceptor.send_exception_or_other(vbi_info);
                    // undo the activation done by preinvoke
                    _arh.ar.postinvoke(vbi_info);
                    if (ex2 instanceof ForwardRequest)
                        throw (ForwardRequest)ex2;
                    throw (RuntimeException)ex2;
                }
            }
            // The servant object keeps the request info, and postinvoke later reads back through
            // it any throwable recorded during the call.
            sobj = new VBServantObject(_arh.ar.servant, vbi_info, this);
        }
        else {
            // Slow path: the server engine locates and activates the servant, and fills the
            // reply's _vbiInfo and _adapter through the ServantReply setters.
            ServantRequest ac_sr = new ServantRequest(operation, tinfo);
            ServantReply rh = new ServantReply();
            ac_sr.rh = rh;
            try
            {
                // A local object id is passed as an object; otherwise its raw bytes are passed.
                if (_oid._isLocalId()) {
                    ar = _se.preinvoke(_oid, ac_sr, tinfo, rh);
                } else {
                    ar = _se.preinvoke(_oid.bytes(), ac_sr, tinfo, rh);
                }
                vbi_info = rh._vbiInfo;
                // Adapters attached to the request info are preferred, and the ones the engine set
                // on the reply are the fallback.
                adapter = vbi_info.getAdapters();
                if (adapter == null)
                    adapter = rh._adapter;
            }
            catch (Exception ex)
            {
                // The same info and adapter lookup as on success is repeated here, because the
                // engine may have filled them in before it failed.
                vbi_info = rh._vbiInfo;
                adapter = vbi_info.getAdapters();
                if (adapter == null)
                    adapter = rh._adapter;
                if (adapter != null)
                {
                    if ( vbi_info.environment() == null )
                    {
                        Environment env = _orb.create_environment();
                        env.exception(ex);
                        vbi_info.environment(env);
                        adapter.send_exception_or_other(vbi_info);
                    }
                }

                if (ex instanceof ForwardRequest)
                    throw (ForwardRequest)ex;
                throw (RuntimeException)ex;
            }
            // Caches the record's holder, so the next preinvoke on this connector takes the fast
            // path above.
            if (ar.poa.defaultServantUsed() || ar.poa.activationTableUsed())
                _arh = ar.arHolder;
            // As on the fast path, the thread check runs only after activation, and a rejected
            // call releases the activation.
            if (ar.poa._isMainThreadModelPoa) {
                try {
                    checkMTMThread();
                } catch (BAD_INV_ORDER e) {
                    ar.postinvoke(vbi_info);
                    throw e;
                }
            }
            ServerRequestInterceptorAdapter use_interceptor = adapter;
            if (use_interceptor != null)
            {
                _pi_current_manager.setTSCurrent(vbi_info.current);
                try
                {
                    use_interceptor.receive_request(vbi_info);
                }
                catch (Exception ex2)
                {
                    Environment env2 = _orb.create_environment();
                    env2.exception(ex2);
                    vbi_info.environment(env2);
                    use_interceptor.send_exception_or_other(vbi_info);
                    // undo the activation done by preinvoke
                    ar.postinvoke(vbi_info);
                    if (ex2 instanceof ForwardRequest)
                        throw (ForwardRequest)ex2;
                    throw (RuntimeException)ex2;
                }
            }
            sobj = new VBServantObject(ar.servant, vbi_info, this);
        }
        // Stored so that postinvoke(VBIServerRequestInfo) can find the servant object for this
        // request.
        vbi_info.servantObject(sobj);
        return sobj;
    }

    /**
     * Uses the calling thread's ServerThreadInfo from the ORB.
     */
    public ServantObject preinvoke(String operation) throws ForwardRequest {
        ServerThreadInfo tinfo = ServerThreadInfo.instance(_orb);
        return preinvoke(operation, tinfo);
    }

    /**
     * Releases the activation recorded on the thread info by the matching preinvoke; interceptors
     * are not notified here.
     */
    public void postinvoke(ServerThreadInfo ti) {
        ti.getAR().coloc_postinvoke(ti);
    }

    public void postinvoke(VBIClientRequestInfo vbi_info) {
    }

    /**
     * Ends a direct call. With adapters present, it reports either the servant's recorded
     * throwable or a normal reply, then releases the activation and clears the per-request links.
     */
    public void postinvoke(VBIServerRequestInfo vbi_info) {
        ServerThreadInfo ti = vbi_info.thread_info();
        ActivationRecord ar = ti.getAR();
        ServantObject sobj = null;
        ServerRequestInterceptorAdapter adapter = vbi_info.getAdapters();
        if (adapter != null) {
            sobj = vbi_info.servantObject();
            // Only a ServantObjectExt is handled here, and it is cast to VBServantObject to read
            // the throwable the call left in field t.
            if (sobj != null && sobj instanceof ServantObjectExt) {
                VBServantObject vbsobj = (VBServantObject)sobj;
                Throwable t = vbsobj.t;
                try
                {
                    // Rethrowing t routes a failed call into the catch block, where the exception
                    // goes to send_exception_or_other instead of send_reply.
                    if (t != null )
                        throw t;
                    vbi_info.postinvoke();
                    adapter.send_reply(vbi_info);
                }
                catch (Throwable ex)
                {
                    // A failure from send_reply itself (t null) is dropped here, and so is a
                    // throwable t that is not an Exception.
                    if (t != null && ex instanceof Exception)
                    {
                        Environment env2 = _orb.create_environment();
                        env2.exception((Exception)ex);
                        vbi_info.environment(env2);
                        try
                        {
                            adapter.send_exception_or_other(vbi_info);
                        }
                        catch (Exception ex2)
                        {
                            // An exception raised by the interceptors propagates only when the
                            // reply status is SYSTEM_EXCEPTION; otherwise it is swallowed.
                            if (vbi_info.reply_status() == org.omg.PortableInterceptor.SYSTEM_EXCEPTION.value)
                                throw (RuntimeException)ex2;
                        }
                    }
                }
                finally {
                    // Runs whether or not reporting failed, so the activation is released and the
                    // thread no longer refers to this request's info.
                    ar.coloc_postinvoke(ti);
                    ti.setVBIServerInfo(null);
                    vbi_info.servantObject(null);
                }
            }
        }
        else {
            // Without interceptors, only the activation is released.
            ar.coloc_postinvoke(ti);
        }
    }

    /**
     * Runs _is_a on the collocated servant. A ForwardRequest from preinvoke reaches the caller,
     * and once the servant has been reached, postinvoke always runs.
     */
    public boolean local_is_a(org.omg.CORBA.Object target, String repoID)
                                                                          throws ForwardRequest {
        ServantObject sobj;
        boolean return_value = false;
        ServerThreadInfo ti = ServerThreadInfo.instance(_orb);
        sobj = preinvoke("_is_a", ti);
        try {
            return_value = ( (Servant) sobj.servant)._is_a(repoID);
        }
        finally {
            postinvoke(ti);
        }
        return return_value;
    }

    //very special case, we must always return a value, so we return true
    public boolean local_non_existent(org.omg.CORBA.Object target)
                                                                  throws ForwardRequest {
        // Any exception, including a ForwardRequest, leaves return_value at true, so a target that
        // cannot be activated is reported as non-existent.
        ServantObject sobj;
        boolean return_value = true;
        ServerThreadInfo ti = ServerThreadInfo.instance(_orb);
        try
        {
            sobj = preinvoke("_non_existent", ti);
            try
            {
                return_value = ((Servant) sobj.servant)._non_existent();
            }
            finally
            {
                postinvoke(ti);
            }
        }
        catch (Exception ex)
        {}
        return return_value;
    }

    /**
     * Passes only when enforcement is off, or the ORB has a main-thread local object and the
     * calling thread's local object is that same instance.
     */
    private final void checkMTMThread() {
        com.mivotro.vbroker.orb.ThreadLocal localObj = _orb.getThreadLocalObject();
        if (_enforceLocalMTM && (_orb._mtmThreadLocal == null ||
                                 localObj != _orb._mtmThreadLocal))
            throw new BAD_INV_ORDER(
                                    "Local invocation on Main Thread Model POA by non-Main thread.");
    }

    /**
     * Same pattern as local_is_a, using the _interface operation name and _get_interface_def.
     */
    public org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object target)
            throws ForwardRequest {
        ServantObject sobj;
        org.omg.CORBA.Object return_value = null;
        ServerThreadInfo ti = ServerThreadInfo.instance(_orb);
        sobj = preinvoke("_interface", ti);
        try {
            return_value = ( (Servant) sobj.servant)._get_interface_def();
        }
        finally {
            postinvoke(ti);
        }
        return return_value;
    }

    /**
     * Returns null and does not contact a servant.
     */
    public org.omg.CORBA.DomainManager[] local_get_domain_managers(
                                                                   org.omg.CORBA.Object target) throws ForwardRequest {
        return null;
    }

    /**
     * Resolves the name against the ORB's initial references; an unknown name becomes INITIALIZE
     * whose message starts with the name.
     */
    public org.omg.CORBA.Object local_resolve_reference(
                                                        org.omg.CORBA.Object target, String name) {
        try {
            return _orb.resolve_initial_references(name);
        }
        catch (InvalidName ex) {
            throw new INITIALIZE(name + ": not installed.");
        }
    }

    public boolean isLocal() {return true; }

    public ProfileValue profile() {
        return _se.profile();
    }

    /**
     * Falls back to the server engine's profile when no profile was given to the constructor.
     */
    public ProfileValue selectedProfile() {
        if ( _selectedProfile == null )
            return _se.profile();
        return _selectedProfile;
    }

    /**
     * Dispatches a message built by request on this connector, which must already hold an
     * activation record and its ServantReply. The returned reply is not destroyed here, so the
     * caller owns its streams.
     */
    public ReplyMessage invoke(RequestMessage msg, long rid, long timeoutDelay) {
        ServantRequest ac_sr  = (ServantRequest) msg;
        ServantReply rh = (ServantReply) ac_sr.rh;
        Environment env = _orb.create_environment();
        try {
            ac_sr.ar.invoke(ac_sr.info, ac_sr, rh);
            // A ForwardRequest raised by send_reply is ignored, and the reply the servant wrote is
            // kept.
            if (rh._adapter != null) {
                try {
                    rh._vbiInfo.postinvoke();
                    rh._adapter.send_reply(rh._vbiInfo);
                }
                catch (ForwardRequest ex)
                {
                }
            }
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            // Only CORBA system exceptions are mapped into a reply; any other runtime exception
            // propagates after the finally block.
            env.exception(ex);
            if (rh._adapter != null) {
                rh._vbiInfo.environment(env);
                try
                {
                    rh._adapter.send_exception_or_other(rh._vbiInfo);
                }
                catch (ForwardRequest ex2)
                {
                }
                catch (org.omg.CORBA.SystemException ex3)
                {
                    // A system exception thrown by the interceptors replaces the original one in
                    // the reply. For example, if the servant raises one exception and
                    // send_exception_or_other raises another, the reply carries the second.
                    ex = ex3;
                }
            }
            rh.createSEReply(ex);
        }
        finally {
            // Undoes the activation made in request, whatever the outcome of the dispatch.
            ac_sr.ar.postinvoke(rh._vbiInfo);
            // The thread's interceptor current is removed only when adapters were present for this
            // request.
            if (rh._adapter != null) _pi_current_manager.removeTSCurrent();
            // Releases the request's argument streams; the reply's streams stay valid for reading.
            ac_sr.destroy();
        }
        return rh;
    }

    /**
     * The asynchronous, retry and binding operations below are no-ops, return null or false, or
     * return 0 for this connector.
     */
    public void send_message(RequestMessage msg, long timeoutDelay) {
    }

    public ReplyMessage receive_reply(RequestMessage msg, long timeout) {
        return null;
    }

    public void reconnect(long timeout) {}

    /**
     * These ReplyMessage forms of the built-in operations return null; the local_ methods above
     * run the same operations directly on the servant.
     */
    public ReplyMessage get_interface(org.omg.CORBA.Object target) {
        return null;
    }

    public ReplyMessage get_domain_managers(org.omg.CORBA.Object target) {
        return null;
    }

    public ReplyMessage resolve_reference(org.omg.CORBA.Object target,
                                          String name) {
        return null;
    }

    public ReplyMessage is_a(org.omg.CORBA.Object target, String repoID) {
        return null;
    }

    public ReplyMessage non_existent(org.omg.CORBA.Object target) {
        return null;
    }

    /**
     * Builds the stream-path request and activates the servant at once, so the stub can write
     * arguments and then call invoke. resp_flags and context_list are not used. The object id is
     * always passed as bytes here, unlike the local-id branch in preinvoke.
     */
    public RequestMessage request(String operation, byte resp_flags,
                                  ServiceContext[] context_list) {
        ServerThreadInfo tinfo = ServerThreadInfo.instance(_orb);
        ServantRequest ac_sr = new ServantRequest(operation, tinfo);
        ServantReply rh = new ServantReply();
        ac_sr.rh = rh;
        Environment env = _orb.create_environment();
        try
        {
            // A failure is mapped below and thrown, so no request without a record is returned.
            ac_sr.ar = _se.preinvoke(_oid.bytes(), ac_sr, tinfo, rh);
        }
        catch (Exception ex)
        {
            // Adapter lookup matches preinvoke: the request info first, then the reply.
            ServerRequestInterceptorAdapter adapter  = rh._vbiInfo.getAdapters();
            if (adapter == null)
                adapter = rh._adapter;
            if (adapter != null)
            {
                // Unlike preinvoke, the environment is overwritten even if one was already
                // recorded.
                env.exception(ex);
                rh._vbiInfo.environment(env);
                try
                {
                    adapter.send_exception_or_other(rh._vbiInfo);
                    // The original exception is rethrown inside the try, so it and any exception
                    // from the interceptors go through the same mapping below.
                    throw ex;
                }
                catch (Exception e)
                {
                    // Mapping: a ForwardRequest becomes an unchecked RuntimeForwardRequest
                    // carrying the same forward reference, a system exception is thrown unchanged,
                    // and anything else becomes UNKNOWN.
                    if (e instanceof ForwardRequest)
                        throw new RuntimeForwardRequest(((ForwardRequest)e).forward_reference);
                    if (e instanceof org.omg.CORBA.SystemException)
                        throw (org.omg.CORBA.SystemException)e;
                    throw new UNKNOWN();
                }
            }
            // Without interceptors the same mapping applies.
            if (ex instanceof ForwardRequest)
                throw new RuntimeForwardRequest(((ForwardRequest)ex).forward_reference);
            if (ex instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException)ex;
            throw new UNKNOWN();
        }
        return ac_sr;
    }

    public void cancel_request(RequestMessage msg, long timeoutDelay) {
    }

    public boolean poll_reply(RequestMessage msg) {
        return false;
    }

    public int getRequestId() {return 0;}

    public void rebindMode(short mode) {
    }

    /**
     * Reply side of the stream path. The servant writes results into it through the
     * ResponseHandler calls, and invoke returns it as the ReplyMessage.
     */
    final class ServantReply implements ResponseHandler,
            ReplyMessage, Destroyable {
        public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
            // Replies are written only through createReply, createExceptionReply or createSEReply,
            // so asking for a writer is a call-order error.
            throw new BAD_INV_ORDER();
        }

        public InputStream messageReader() {
            // One of the create methods must have run first, since the input reads back the output
            // they created.
            if (input == null) {
                input = (InputStream) output.create_input_stream();
            }
            return input;
        }

        public ServiceContext[] getServiceContexts() {
            return EMPTY_SERVICE_CONTEXT_LIST;
        }

        public int getReplyStatus() {
            return _status;
        }

        /**
         * Leaves the status at 0, which the code uses for a normal reply.
         */
        public OutputStream createReply() {
            output = _orb.create_output_stream();
            return output;
        }

        /**
         * Interceptors are notified with a fresh, empty environment before the servant writes its
         * user exception, and a ForwardRequest they raise is ignored.
         */
        public OutputStream createExceptionReply() {
            if (_adapter != null) {
                _vbiInfo.environment(_orb.create_environment());
                try
                {
                    _adapter.send_exception_or_other(_vbiInfo);
                }
                catch (ForwardRequest ex)
                {}
            }
            output = _orb.create_output_stream();
            // Status 1 marks a reply built by createExceptionReply.
            _status = 1;
            return output;
        }

        /**
         * Writes the system exception into a new stream with SE.write; status 2 marks this kind of
         * reply.
         */
        void createSEReply(org.omg.CORBA.SystemException ex) {
            output = _orb.create_output_stream();
            SE.write( (org.omg.CORBA.portable.OutputStream) output, ex);
            _status = 2;
        }

        /**
         * Both hooks are no-ops; interceptors are supplied only through setInterceptorAdapters and
         * setVBIServerInfo.
         */
        public void setException(Exception ex) {
        }

        public void setInterceptor(ServerRequestInterceptor interceptor,
                                   Closure closure, org.omg.CORBA.Object obj) {
        }

        /**
         * The value stored here is what preinvoke, request and invoke later read as _adapter.
         */
        public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter)
        {
            _adapter = adapter;
        }

        public void setVBIServerInfo(VBIServerRequestInfo vbi_info)
        {
            _vbiInfo = vbi_info;
        }

        public VBIServerRequestInfo getVBIServerInfo()
        {
            return _vbiInfo;
        }

        /**
         * Every field starts empty, so a reply on which no create method has run has status 0 and
         * no streams.
         */
        public ServantReply() {
            _status = 0;
            output = null;
            input = null;
            _vbiInfo = null;
            _adapter = null;
        }

        /**
         * Like ServantRequest.destroy, it releases any created streams and nulls them, so a repeat
         * call does nothing.
         */
        public void destroy() {
            if (output != null) {
                ((com.mivotro.vbroker.CORBA.portable.OutputStream) output).destroy();
                output = null;
            }
            if (input != null) {
                input.destroy();
                input = null;
            }
        }

        OutputStream output = null;
        InputStream input = null;
        /**
         * 0 for a normal reply, 1 for an exception reply, 2 for a system exception reply, as set
         * by the create methods above.
         */
        private int _status;
        VBIServerRequestInfo _vbiInfo;
        ServerRequestInterceptorAdapter _adapter;
    }

    public ObjectId object_key() {
        return _oid;
    }

    private ORB _orb;
    private ServerEngineImpl _se;
    private Stack requestFactory = new Stack();
    /**
     * May be null. preinvoke reads it to choose the fast path and replaces it with the activated
     * record's holder.
     */
    private ActivationRecordHolder _arh;
    /**
     * Read once in the constructor; when false, checkMTMThread never throws.
     */
    private boolean _enforceLocalMTM;
    private PICurrentManager _pi_current_manager = null;
    /**
     * Non-null only when the connector was built with a selected profile.
     */
    private ProfileValue _selectedProfile = null;
    //the oid is needed for the invocation
    private ObjectId _oid;
}
