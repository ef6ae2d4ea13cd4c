/*
 * Carries a server-side request through POA dispatch and the interceptor adapters, adding streams,
 * the response handler, the stub, the servant object and locator, and flags for locality, skipping
 * and POA context to ServerRequestInfoImpl. As on the client side, state() and state(int) act on
 * the closure at the installed chain's current index; ServerPIAdapterImpl's hooks use this to
 * detect a request that was already answered. The reply status, sending exception and forward
 * reference that those hooks write land in the inherited fields that interceptors query.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.ServerRequestInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Any;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.ServantLocatorOperations;

public final class VBIServerRequestInfo 
    extends ServerRequestInfoImpl {

    int         _state        = 0;
    InternalExtendedClosure _closure  = null;
    Environment _environment  = null;
    /**
     * The adapter chain attached through setAdapters; this class only stores it and hands it back.
     */
    ServerRequestInterceptorAdapter _adapters = null;
    /**
     * Starts as true and changes only through poa_context(boolean).
     */
    boolean poa_context = true;

    org.omg.CORBA.Object _stub = null;

    OutputStream _output_stream = null;
    InputStream _input_stream = null;
    ResponseHandler _handler = null;

    boolean _local = false;
    boolean _skip = false;

    ServantObject _so = null;

    ServantLocatorOperations _sl = null;

    /**
     * Both constructors pass everything except the ORB to ServerRequestInfoImpl, then store the
     * ORB themselves.
     */
    public VBIServerRequestInfo(ORB orb, String poaname, 
				ServerThreadInfo thread_info) {
	super(poaname, thread_info);
	_orb = orb;
    }

    public VBIServerRequestInfo(ORB orb,RequestMessage message, ServerThreadInfo thread_info) {
	super(message, thread_info);
	_orb = orb;
    }

    public ServerThreadInfo thread_info() {
	return info;
    }

    public RequestMessage request_message() {
	return request;
    }

    /**
     * Returns a new RequestInfo on each call; without a request message, request_id and
     * response_expected keep their default values.
     */
    public RequestInfo req_info() {
	RequestInfo i = new RequestInfo();
	if (request != null) {
	    i.request_id = request.requestId();
	    i.response_expected = request.responseExpected();
	}
	return i;
    }

    public ServiceContext[] request_service_context_list() {
	if (request_SC == null)
	    return new ServiceContext[0];
	else return request_SC.toArray();
    }

    public ServiceContext[] reply_service_context_list() {
	if (reply_SC == null)
	    return new ServiceContext[0];
	else return reply_SC.toArray();
    }

    /**
     * Reads the current chain element's state: with index 0 and closures[0].state equal to 7, this
     * returns 7 and the adapter's send hooks return early.
     */
    public int state() {
	InternalClosureChain ic =
	    (InternalClosureChain) _closure.object;
	InternalExtendedClosure ec =
	    (InternalExtendedClosure) ic.closures[ic.index];
	return ec.state;
    }

    public void state(int state) {
	InternalClosureChain ic =
	    (InternalClosureChain) _closure.object;
	InternalExtendedClosure ec =
	    (InternalExtendedClosure) ic.closures[ic.index];
	ec.state = state;
    }

    public Closure closure() {
	return (Closure) _closure;
    }

    public void closure(Closure flags) {
	_closure = (InternalExtendedClosure)flags;
    }

    public Environment environment() {
	return _environment;
    }

    public void environment(Environment excep_holder) {
	_environment = excep_holder;
    }

    public org.omg.CORBA.Object stub() {
	return _stub;
    }

    public void stub(org.omg.CORBA.Object stub) {
	_stub = stub;
    }

    public OutputStream output_stream() {
	return _output_stream;
    }

    public void output_stream(OutputStream os) {
	_output_stream = os;
    }

    public InputStream input_stream() {
	return _input_stream;
    }

    public void input_stream(InputStream is) {
	_input_stream = is;
    }

    public void  reply_status(short value) {
	reply_status = value;
    }

    /**
     * Setting the Java exception clears the Any form, so the two never describe different
     * exceptions; setting the Any form leaves the Java exception untouched.
     */
    public void sending_exception(Exception ex) {
	sending_exception = ex;
	sending_exception_any = null;
    }

    public void sending_exception(Any ex) {
	sending_exception_any = ex;
    }

    public void forward_reference(org.omg.CORBA.Object value) {
	forward_reference = value;
    }

    public org.omg.CORBA.Object forwardReference() {
	return forward_reference;
    }

    public boolean poa_context() {
	return poa_context;
    }

    public void poa_context(boolean value) {
	poa_context = value;
    }

    public void is_local(boolean l) {
	_local = l;
    }

    public boolean is_local() {
	return _local;
    }

    public void skip(boolean skip) {
	_skip = skip;
    }

    public boolean skip() {
	return _skip;
    }

    public ServantObject servantObject() {
	return _so;
    }

    public void servantObject(ServantObject so) {
	_so = so;
    }

    public void servantLocator(ServantLocatorOperations sl) {
	_sl = sl;
    }

    /**
     * Does nothing unless a servant locator was registered. getAR() runs before ar is read, and
     * the locator receives the object id, the POA and the servant, plus the operation and cookie
     * kept on the thread info.
     */
    public void postinvoke() {
	if (_sl != null) {
	    getAR();
	    // ar may be null; postinvoke_called is marked so the
	    // servant locator's postinvoke runs only once per request
	    if (ar != null && !ar.postinvoke_called) {
		ar.postinvoke_called = true;
		_sl.postinvoke((ar.object_id), ar.poa,
			       info.getOperation(), 
			       info.getCookie(), ar.servant);
	    }
	}
    }

    public ServerRequestInterceptorAdapter getAdapters() {
	return _adapters;
    }

    public void setAdapters(ServerRequestInterceptorAdapter adapters) {
	_adapters = adapters;
    }

    public ResponseHandler handler() {
	return _handler;
    }

    public void handler(ResponseHandler handler) {
	_handler = handler;
    }

    public void poa(POAImpl poa) {
	_poa = poa;
    }

    /**
     * Works like the client's request-context append, but fills the reply list: sc must be
     * non-null, duplicates found by indexOf are skipped, and the replace flag is not read.
     */
    public void addReplyServiceContext(ServiceContext[] sc, 
				       boolean replace) {
	if (reply_SC == null)
	    reply_SC = new ServiceContextList();
	for (int i = 0; i < sc.length; i++) {
	    if (reply_SC.indexOf(sc[i]) == -1)
		reply_SC.add(sc[i]);
	}
    }

}
