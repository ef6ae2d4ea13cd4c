/*
 * Holds the client-side request data that interceptors read and fill in, built on the inherited
 * fields: target, operation, reply status, forward reference, service contexts, streams and the
 * last received exception. The state accessors ignore _state. They read and write the state of the
 * closure at the chain's current index, reached through the installed closure's object. So
 * closure(...) must first receive an InternalExtendedClosure whose object is an
 * InternalClosureChain before state() is used.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.PortableInterceptor.ClientRequestInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.orb.RequestImpl;
import com.mivotro.vbroker.poa.VBServantObject;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;

public final class VBIClientRequestInfo extends ClientRequestInfoImpl {

    int          _state        = 0;
    InternalExtendedClosure _closure  = null;

    Environment _env = null;
    boolean _async_request = false;
    ReplyMessage _reply;

    boolean _local = false;

    VBServantObject _so = null;

    public VBIClientRequestInfo() { }

    public VBIClientRequestInfo(ORB orb) {
	_orb = orb;
    }

    public Closure closure() {
	return (Closure) _closure;
    }

    /**
     * Any Closure that is not an InternalExtendedClosure makes this cast throw ClassCastException.
     */
    public void closure(Closure closure) {
	_closure = (InternalExtendedClosure) closure;
    }

    /**
     * Each element of the chain keeps its own state: with ic.index at 2 this returns
     * closures[2].state, so moving the index changes which value is seen.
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

    public Environment environment() {
	return _env;
    }

    public void environment(Environment env) {
	_env = env;
    }

    public void reply_status(short value) {
	reply_status = value;
    }

    public short replyStatus() {
	return reply_status;
    }

    public void forward_reference(org.omg.CORBA.Object stub) {
	forward_reference = stub;
    }

    public org.omg.CORBA.Object forwardReference() {
	return forward_reference;
    }

    /**
     * When no request context was added, this returns a new empty array rather than null, so
     * callers can iterate without a check.
     */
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

    public InputStream input_stream() {
	return _input_stream;
    }	

    public void input_stream(InputStream is) {
	_input_stream = is;
    }

    public OutputStream output_stream() {
	return _output_stream;
    }

    public void output_stream(OutputStream os) {
	_output_stream = os;
    }

    public boolean async_request() {
	return _async_request;
    }

    public void async_request(boolean oneway) {
	_async_request = oneway;
    }

    public void is_local(boolean l) {
	_local = l;
    }

    public boolean is_local() {
	return _local;
    }

    public void target(org.omg.CORBA.Object ob) {
	target = ob;
    }

    public void operation(String op) {
	operation = op;
    }

    public void response_expected(boolean flag) {
	response_expected = flag;
    }

    public void sync_scope(short scope) {
	sync_scope = scope;
    }

    public void profile(ProfileValue pv) {
	_profile = pv;
    }

    public void set_dii_request(Request req) {
	_dii_req = (RequestImpl)req;
    }

    public void reply(ReplyMessage rmes) {
	_reply = rmes;
    }

    public ReplyMessage reply() {
	return _reply;
    }

    public VBServantObject servantObject() {
	return _so;
    }

    public void servantObject(VBServantObject so) {
	_so = so;
    }

    /**
     * sc must be non-null. Each context is appended only if indexOf does not find it already, so
     * duplicates are skipped and existing entries are never replaced; the replace flag is not
     * read.
     */
    public void addRequestServiceContext(ServiceContext[] sc, 
					 boolean replace) {
	if (request_SC == null)
	    request_SC = new ServiceContextList();
	for (int i = 0; i < sc.length; i++) {
	    if (request_SC.indexOf(sc[i]) == -1)
		request_SC.add(sc[i]);
	}
    }

    /**
     * When an environment is set, the exception is pushed into it too, so
     * environment().exception() then matches lastException().
     */
    void lastException(Exception ex) {
	_rec_exc = ex;
	if (_env != null)
	    _env.exception(ex);
    }

    Exception lastException() {
	return _rec_exc;
    }

}
