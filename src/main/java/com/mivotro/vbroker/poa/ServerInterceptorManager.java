package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.InterceptorExt.GlobalServerRequestInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.interceptor.ChainServerInterceptorAdapter;
import com.mivotro.vbroker.interceptor.GenericManager;
import com.mivotro.vbroker.interceptor.InternalExtendedClosure;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.interceptor.Server4xAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerPIAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.PortableServer.ForwardRequest;

/**
 * Builds and caches the server interceptor adapter chain for one component and hands out
 * activation records that run it around each request.
 */
class ServerInterceptorManager extends GenericManager implements ServerRequestInterceptorManagerExt
{
	// activation record that runs the interceptor adapter chain
	// around the request
	final class ARWrapper
		extends ActivationRecord
	{
		public void preinvoke_interceptor(String operation,
										  ServerThreadInfo aThreadInfo)
			throws ForwardRequest
		{
			// This overload has no request message, so no request id, service contexts or body are
			// put on the closure.
			InternalExtendedClosure closure = new InternalExtendedClosure();
			VBIServerRequestInfo info = aThreadInfo.getVBIServerInfo();
			info.closure(closure);

			// On a forward or runtime failure the record's postinvoke runs before rethrowing, so
			// the activation is released even though the request never reaches the servant.
			try {
				_adapters.preinvoke(info);
			}
			catch(ForwardRequest freq) {
				super.postinvoke(aThreadInfo);
				// A new ForwardRequest carrying only the forward reference is thrown.
				throw new ForwardRequest(freq.forward_reference);
			}
			catch(RuntimeException ex) {
				super.postinvoke(aThreadInfo);
				throw ex;
			}

			// must set this AFTER calling adapters
			info.setAdapters(_adapters);
		}

		public void preinvoke_interceptor(RequestMessage message,
										  ServerThreadInfo aThreadInfo)
			throws ForwardRequest
		{
			InternalExtendedClosure closure = new InternalExtendedClosure();
			RequestInfo reqInfo = new RequestInfo();
			VBIServerRequestInfo info = aThreadInfo.getVBIServerInfo();
			reqInfo.request_id = message.requestId();
			reqInfo.response_expected = message.responseExpected();
			closure.reqInfo = reqInfo;			// set request info
			closure.object = aThreadInfo;		// set thread info
			closure.payload = null;				// we have no payload now

			info.closure(closure);

			// pass the stub for object interceptors
			info.stub(this.stub);

			info.set_request_service_context(message.serviceContexts());

			// must set this before calling adapters
			info.setAdapters(_adapters);

			// get the request body, if any
			InputStream in = null;
			// A failure to get the reader is ignored; the request info then carries a null input
			// stream.
			try {
				in = message.messageReader();
			}
			catch(Exception ex) {
			}
			info.input_stream(in);

			try {
				_adapters.preinvoke(info);
			}
			catch(ForwardRequest freq) {
				super.postinvoke(aThreadInfo);
				throw new ForwardRequest(freq.forward_reference);
			}
			catch(RuntimeException ex) {
				super.postinvoke(aThreadInfo);
				throw ex;
			}

			// so we can check if ri's modified the local in
			if(closure.payload != null && message instanceof Message) {
				((CDRInputStream)closure.payload).setStreamConfig(
						((CDRInputStream)in).streamConfig());
				((Message)message).messageReader(closure.payload);
			}

			aThreadInfo.setClosure(closure);
		}

		public void invoke(ServerThreadInfo aThreadInfo,
						   RequestMessage message,
						   ResponseHandler aRspH)
		{   
			aRspH.setInterceptorAdapters(_adapters);

			// set the TSCurrent before executing the invoke
			VBIServerRequestInfo info = aRspH.getVBIServerInfo();

			_pi_current_manager.setTSCurrent(info.current);

			// Only InvokeHandler servants and the special ops run receive_request here; other
			// servants reach the adapters later through the request info, after their arguments
			// are known.
			if(!(servant instanceof InvokeHandler) &&
			  !_special_ops.containsKey(message.operation()))
				// the adapters are called later through the request info
				info.setAdapters(_adapters);
			else {
				// check here if the invocation should be aborted
				try {
					_adapters.receive_request(info);
				}
				catch(ForwardRequest freq) {
					// A forward from receive_request is recorded on the request info's environment
					// and the servant is not invoked.
					Environment env = _orb.create_environment();
					env.exception(freq);
					info.environment(env);
					return;
				}
			}

			super.invoke(aThreadInfo, message, aRspH);

			// so we can check if ri's modified the local out
			if(aRspH instanceof GiopProtocolAdapter.ResponseHandlerImpl) {
				ReplyMessage reply = ((GiopProtocolAdapter.ResponseHandlerImpl) aRspH).reply;
				if(reply != null)
					aThreadInfo.setOutputStream(reply.messageWriter());
				else
					aThreadInfo.setOutputStream(null);
			}
		}

		/**
		 * The output stream must be set before the super postinvoke, and PI postmarshal
		 * interceptors run only after it.
		 */
		public void postinvoke(VBIServerRequestInfo aVBIServInfo)
		{
			// so we can check if ri's modified the local out
			aVBIServInfo.output_stream(aVBIServInfo.thread_info().getOutputStream());

			// delegate to the super
			super.postinvoke(aVBIServInfo);

			// if there are any PI ServerRequestInterceptors, invoke them here
			_adapters.postinvoke_postmarshal(aVBIServInfo);
		}
	}

	ServerInterceptorManager(ORB orb) {
		_orb = orb;

		// To handle requests like "_is_a" we add some special
		// ops into the internal data structure
		_special_ops.put("_is_a", "");
		_special_ops.put("_interface", "");
		_special_ops.put("_non_existent", "");

		// We will need to get the TSCurrent here as
		// well so that we can set the TSCurrent before
		// we go off and execute an invoke request
		try {
			// If the lookups fail the fields stay null; createAdapterChain dereferences the global
			// manager unconditionally.
			_pi_current_manager = (PICurrentManager)_orb.resolve_initial_references("PICurrentManager");

			_globalServerRequest = (ServerRequestInterceptorManagerExt)
				((com.mivotro.vbroker.orb.ORB)_orb).
				interceptorManager().get_manager("GlobalServerRequest");
		}
		catch (Exception ex) {
		}

	}

	public void add(ServerRequestInterceptor ri)
	{ super.add(ri); }

	/**
	 * Returns a plain ActivationRecord when no interceptors exist, so requests pay nothing for the
	 * wrapper.
	 */
	final ActivationRecord  newAR() {
		// if this wrapper has been flagged invalid
		// we need to re-create the adapter chain
		if(_adapters == null || invalid)
			getAdapterChain();

		if(_adapters == null)
			return new ActivationRecord();
		return new ARWrapper();
	}

	/**
	 * Scoped PI interceptors are kept apart from the COS list so destroy only destroys these.
	 */
	public void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor ri) {
		// interceptors are added to a component-local
		// collection, as these are the ones destroyed here
		scoped_pi.addElement(ri);
	}

	public ServerRequestInterceptorAdapter getAdapterChain() {
		createAdapterChain();
		return _adapters;
	}

	public boolean get_invalid_flag() {
		return invalid;
	}

	public void set_invalid_flag(boolean is_invalid) {
		invalid = is_invalid;
	}

	/**
	 * Does nothing if no chain was ever built, even if scoped PI interceptors were added.
	 */
	public void destroy() {
		if(_adapters == null)
			return;

		// destroy the scoped PI interceptors
		for(int i = 0; i < scoped_pi.size(); i++)
			((org.omg.PortableInterceptor.ServerRequestInterceptor)
			 scoped_pi.elementAt(i)).destroy();
		
		scoped_pi.removeAllElements();
		removeAll();
		_adapters = null;
	}

	private UnGuardedVector scoped_pi = new UnGuardedVector();
	private ServerRequestInterceptorManagerExt _globalServerRequest;
	private PICurrentManager _pi_current_manager = null;
	private UnGuardedHashtable _special_ops = new UnGuardedHashtable();
	private boolean invalid = false;
	private ServerRequestInterceptorAdapter _adapters = null;
	private ORB _orb;

	private void createAdapterChain() {
		// When the global manager is flagged invalid, only the locally added COS interceptors are
		// chained and this manager stays flagged invalid, so the next newAR call rebuilds the
		// chain.
		if(_globalServerRequest.get_invalid_flag()) {
			invalid = true;
			// An existing chain is kept as is here; a chain is built only when none exists yet.
			if(_adapters == null) {
				// only the COS interceptors are chained
				int len = length();
				if(len > 0) {
					ServerRequestInterceptorAdapter[] adapters =
						new ServerRequestInterceptorAdapter[len];
			
					ServerRequestInterceptor[] ris =
						new ServerRequestInterceptor[length()];
					copy(ris);
	
					for(int i = 0; i < adapters.length; i++)
						adapters[i] = new Server4xAdapterImpl(_orb, ris[i]);
					_adapters = new ChainServerInterceptorAdapter(_orb, adapters);
				}
			}
		}
		else {
			// Rebuilds on first use or after the invalid flag was set, and clears the flag so
			// later records reuse the cached chain.
			if(_adapters == null || invalid) {
				invalid = false;
				// get the adapters for the global interceptors
				ServerRequestInterceptorAdapter[] sra =
				  ((GlobalServerRequestInterceptorManager)_globalServerRequest).
				  get_adapters();
				int len1, len2, len3;
				len1 = length();
				len2 = sra.length;
				len3 = scoped_pi.size();
				// Chain order is global adapters, then scoped PI adapters, then COS adapters, e.g.
				// 2 global, 1 scoped and 3 COS give slots 0-1, 2 and 3-5.
				int len = len1 + len2 + len3;

				// record if we have only COS ServerRequestInterceptors
				boolean ordered = len1 > 0 && len2 == 0 && len3 == 0;

				// With no interceptors at all the chain stays null and newAR falls back to a plain
				// activation record.
				if(len > 0) {
					ServerRequestInterceptorAdapter[] ria =
						new ServerRequestInterceptorAdapter[len];
			
					// copy the global adapters if any
					System.arraycopy(sra, 0, ria, 0, len2);

					// copy the scoped interceptor adapters, if any
					int start = len2;
					int end = start + len3;
					for(int i = 0, j = start; j < end; i++, j++)
						ria[j] = new ServerPIAdapterImpl(_orb, 
						  (org.omg.PortableInterceptor.ServerRequestInterceptor)scoped_pi.elementAt(i));

					// copy the COS adapters if any
					ServerRequestInterceptor[] ris =
						new ServerRequestInterceptor[len1];
					copy(ris);
					start = end;
					end = ria.length;
					for(int i = 0, j = start; j < end; i++, j++)
						ria[j] = new Server4xAdapterImpl(_orb, ris[i]);
					_adapters = new ChainServerInterceptorAdapter(_orb, ria, ordered);
				}
			}
		}
	}
}
