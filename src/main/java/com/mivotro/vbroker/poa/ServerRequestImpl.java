package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.EnvironmentImpl;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;

/**
 * ServerRequestImpl is an implementation specific class that extends
 * ServerRequest and implements InvokeHandler in order to delegate
 * calls to a DSI implementation.
 */
public class ServerRequestImpl extends ServerRequest implements InvokeHandler
{
	private DynamicImplementation _di;
	private String _operation;
	private InputStream _input;
	private NVList _params;
	private Any _result;
	private Any _exception;
	private Context _ctx;
	private VBIServerRequestInfo _vbiInfo = null;
	private ServerRequestInterceptorAdapter _adapters;
	private Environment _env;

	/**
	 * Constructs a ServerRequestImpl.
	 */
	public ServerRequestImpl(DynamicImplementation di)
	{
		_di = di;
	}

    public OutputStream _invoke(String method,
		InputStream input,
		ResponseHandler handler)
		throws SystemException
	{
		_operation = method;
		_input = input;

		// A handler that is not the vbroker ResponseHandler type means no request info and no
		// interceptors.
		try {
			// if this call has flown through the stub w/interceptors
			_vbiInfo =
			  ((com.mivotro.vbroker.CORBA.portable.ResponseHandler) handler).
			  getVBIServerInfo();
			if(_vbiInfo != null)
				_adapters = _vbiInfo.getAdapters();
		}
		catch(ClassCastException ex) {
			// the handler carries no request info, so there are
			// no interceptors to call
			_adapters = null;
		}

		_di.invoke(this);

		// When the servant set an exception, the exception reply replaces the normal reply and the
		// result and out parameters are not written.
		if(_exception != null) {
			// delegate the exception call to the packaged vbi request info,
			// so it may delegate to ServerInterceptors
			if(_vbiInfo != null)
				_vbiInfo.sending_exception(_exception);
			OutputStream exception = handler.createExceptionReply();
			_exception.write_value(exception);

			return exception;
		}
		else {
			OutputStream output = handler.createReply();
			
			if(_result != null)
				_result.write_value(output);
			
			if(_params != null) {
				try {
					int length = _params.count();
					
					for(int i = 0; i < length; i++) {
						NamedValue nv = _params.item(i);
						
						// Only parameters flagged ARG_OUT are written, after the result and in
						// list order.
						if ((nv.flags() & ARG_OUT.value) == ARG_OUT.value)
							nv.value().write_value(output);
					}
				}
				catch(Bounds ignore) {
					// should not happen
					throw new INTERNAL(ignore.toString());
				}
			}
			
			return output;
		}    
	}

	/* Minimal functionality needed to be a DSI ServerRequest */

    public String operation() {
		return _operation;
	}

	/**
	 * May be called only once per request; in parameters are read from the request body in list
	 * order.
	 */
	public void arguments(NVList nvList) {
		if (nvList == null)
			throw new BAD_PARAM();

		// Verify that the arguments were not already set
		if (_params != null)
			throw new BAD_INV_ORDER(1330446343, CompletionStatus.COMPLETED_NO);

		_params = nvList;

		try {
			int length = _params.count();
			
			for(int i = 0; i < length; i++) {
				NamedValue nv = _params.item(i);
				
				if((nv.flags() & ARG_IN.value) == ARG_IN.value)
					nv.value().read_value(_input, nv.value().type());
			}
		}
		catch (Bounds ignore) {
			// should not happen
			throw new INTERNAL(ignore.toString());
		}

		// delegate the call to the packaged VBI Request Info
		if(_vbiInfo != null)
			_vbiInfo.set_arguments(nvList);

		// call the interceptors, if there are any
		if(_adapters != null)
		{
			_env = new EnvironmentImpl();
			try {
				_adapters.receive_request(_vbiInfo);
			}
			catch(ForwardRequest freq) {
				_env.exception(freq);
				_vbiInfo.environment(_env);
				// A local call gets an unchecked forward with the reference; a remote one gets a
				// plain RuntimeException and the forward is left in the environment.
				if(_vbiInfo.is_local())
					throw new RuntimeForwardRequest(freq.forward_reference);
				else
					throw new RuntimeException();
			}
		}
	}

	/**
	 * Valid only once, after arguments and before any result or exception; otherwise
	 * BAD_INV_ORDER.
	 */
	public Context ctx() {
		// should only be valid after setArgs
		if ((_ctx == null) &&
			(_result == null) &&
			(_exception == null) &&
			(_params != null)) {

			try {
				// the issue about context is that only "normal" ops
				// should have it.
				if(!_operation.startsWith("_get_") && !_operation.startsWith("_set_"))
					_ctx = _input.read_Context();
			}
			catch (MARSHAL ignore){
				// _ctx will remain null
				return null;
			}

			// delegate the call to packaged VBI Request Info
			if(_vbiInfo != null)
				_vbiInfo.set_operation_context(_ctx);

			return _ctx;
		}

		throw new BAD_INV_ORDER(1330446344, CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Allowed once, after arguments are set and before any exception.
	 */
	public void set_result(Any any)
    {
		if (any == null)
			throw new BAD_PARAM();
		
		// Verify that the arguments were set
		// and that there was not an exception/result.
		if ((_result != null) ||
			(_exception != null) ||
			(_params == null))
			throw new BAD_INV_ORDER(1330446344, CompletionStatus.COMPLETED_NO);

		// delegate the call to the packaged VBI ri
		if(_vbiInfo != null)
			_vbiInfo.set_result(any);

		_result = any;
	}

	public void set_exception(Any any) {
		if(any == null)
			throw new BAD_PARAM(1330446357, CompletionStatus.COMPLETED_NO);

		// Only exception-typed values are accepted.
		if (any.type().kind().value() != TCKind._tk_except)
			throw new BAD_PARAM("set_exception: arg is not of type excpetion",
								1330446358, CompletionStatus.COMPLETED_NO);

		_exception = any;

		// execute the interceptors, unless arguments() already did
		if(_adapters != null && _params == null) {
			_env = new EnvironmentImpl();
			try {
				_adapters.receive_request(_vbiInfo);
			}
			catch(ForwardRequest freq) {
				_env.exception(freq);
				_vbiInfo.environment(_env);
				if(_vbiInfo.is_local())
					throw new RuntimeForwardRequest(freq.forward_reference);
				else
					throw new RuntimeException();
			}
		}
	}
}
