/*
 * Adapts a standard PortableInterceptor client interceptor to the ClientRequestInterceptorAdapter
 * callbacks: prepare_request calls send_request, and the three receive callbacks choose among
 * receive_reply, receive_exception and receive_other. The state on each VBIClientRequestInfo
 * orders these calls. It is 0 only after send_request returns normally, and each receive path runs
 * only at state 0 and then moves it away, so after one prepare_request a request reaches at most
 * one receive point here. A ForwardRequest is recorded on the request along with a synthesized
 * reply, then rethrown as RuntimeForwardRequest.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableInterceptor.ForwardRequest;

public class ClientPIAdapterImpl
    implements ClientRequestInterceptorAdapter
{

    public ClientPIAdapterImpl(ORB orb, org.omg.PortableInterceptor.ClientRequestInterceptor interceptor)
    {
        _orb = null;
        _interceptor = null;
        _orb = orb;
        _interceptor = interceptor;
    }

    public void prepare_request(VBIClientRequestInfo req)
    {
        if(_interceptor == null)
            throw new INTERNAL();
        // State -1 marks send_request as running; if it throws, including on a forward, the state
        // stays -1 and later receive callbacks return without calling the interceptor.
        req.state(-1);
        req.opcode = 0;
        try
        {
            _interceptor.send_request(req);
        }
        catch(ForwardRequest fwd)
        {
            // The forward target, status 3 and a reply holding its IOR are all set before the
            // rethrow, so whoever catches RuntimeForwardRequest finds them on req.
            req.forward_reference(fwd.forward);
            req.reply_status((short)3);
            create_forward_reply(req, fwd.forward);
            throw new RuntimeForwardRequest(fwd.forward);
        }
        req.state(0);
    }

    /**
     * Only checks for an interceptor; the wrapped send_request runs from prepare_request instead.
     */
    public void send_request(VBIClientRequestInfo request_info)
    {
        if(_interceptor == null)
            throw new INTERNAL();
    }

    public void request_sent(VBIClientRequestInfo request_info)
    {
        if(_interceptor == null)
            throw new INTERNAL();
    }

    public void receive_reply(VBIClientRequestInfo req)
    {
        if(_interceptor == null)
            throw new INTERNAL();
        if(req.state() != 0)
        {
            return;
        } else
        {
            // Moving the state to 2 before the call makes any repeated receive callback on this
            // request return early.
            req.state(2);
            req.opcode = 2;
            req.reply_status((short)0);
            _interceptor.receive_reply(req);
            return;
        }
    }

    public void receive_exception_or_other(VBIClientRequestInfo req)
    {
        if(_interceptor == null)
            throw new INTERNAL();
        if(req.state() != 0)
            return;
        // Status 3 or 4, or an asynchronous request, goes to receive_other; any other status is
        // reported through receive_exception.
        if(req.replyStatus() == 3 || req.replyStatus() == 4 || req.async_request())
        {
            req.state(4);
            req.opcode = 4;
            try
            {
                _interceptor.receive_other(req);
            }
            catch(ForwardRequest fwd)
            {
                req.forward_reference(fwd.forward);
                req.reply_status((short)3);
                create_forward_reply(req, fwd.forward);
                throw new RuntimeForwardRequest(fwd.forward);
            }
        } else
        {
            req.state(3);
            req.opcode = 3;
            try
            {
                _interceptor.receive_exception(req);
            }
            catch(ForwardRequest fwd)
            {
                req.forward_reference(fwd.forward);
                req.reply_status((short)3);
                create_forward_reply(req, fwd.forward);
                throw new RuntimeForwardRequest(fwd.forward);
            }
        }
    }

    public void exception_in_chain(VBIClientRequestInfo req)
    {
        if(_interceptor == null)
            throw new INTERNAL();
        if(req.state() != 0)
            return;
        // Unlike receive_exception_or_other, status 4 does not go to receive_other here, and
        // status 3 or an async request goes there only when no exception is recorded: status 3
        // with a non-null lastException() calls receive_exception.
        if((req.replyStatus() == 3 || req.async_request()) && req.lastException() == null)
        {
            req.state(4);
            req.opcode = 4;
            try
            {
                _interceptor.receive_other(req);
            }
            catch(ForwardRequest fwd)
            {
                req.forward_reference(fwd.forward);
                req.reply_status((short)3);
                create_forward_reply(req, fwd.forward);
                throw new RuntimeForwardRequest(fwd.forward);
            }
        } else
        {
            req.state(3);
            req.opcode = 3;
            try
            {
                _interceptor.receive_exception(req);
            }
            catch(ForwardRequest fwd)
            {
                req.forward_reference(fwd.forward);
                req.reply_status((short)3);
                create_forward_reply(req, fwd.forward);
                throw new RuntimeForwardRequest(fwd.forward);
            }
        }
    }

    public void destroy()
    {
        _interceptor.destroy();
    }

    public void create_forward_reply(VBIClientRequestInfo reqInfo, org.omg.CORBA.Object forward)
    {
        // A ClassCastException from the ORB or stream casts is swallowed and leaves reqInfo
        // without a reply, but callers still throw RuntimeForwardRequest afterwards.
        try
        {
            com.mivotro.vbroker.orb.ORB _orb = (com.mivotro.vbroker.orb.ORB)this._orb;
            // Builds a reply with an empty service-context list; its body is the forward target's
            // IOR, written to an output stream and reread as the reply's input stream.
            ReplyMessage reply = new ReplyMessage(_orb, false, (short)258, 0, Constants.EMPTY_SERVICE_CONTEXT_LIST, 3);
            OutputStream os = _orb.create_output_stream();
            IORHelper.write(os, _orb.getDelegate(forward).ior(forward));
            reply.set_input_stream((InputStream)os.create_input_stream());
            reqInfo.reply(reply);
        }
        catch(ClassCastException ex) { }
    }

    private ORB _orb;
    private org.omg.PortableInterceptor.ClientRequestInterceptor _interceptor;
}
