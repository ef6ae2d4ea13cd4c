/*
 * Completes a forwarded request asynchronously. It holds the caller's response handler and the
 * connection the request came in on. When the target's reply or a system exception arrives, it
 * writes the matching reply back on that connection. If setInterceptorAdapter was called before
 * then, the client request interceptor adapter is told first, through the shared
 * VBIClientRequestInfo.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;

import org.omg.CORBA.Environment;
import org.omg.CORBA.SystemException;

public class ForwardReplyHandler implements MessageProtocolConnector.ReplyHandler
{
  ORB _orb;
  ClientRequestInterceptor _interceptor;
  Environment _env;
  Closure _closure;
  org.omg.CORBA.Object _target;
  GiopProtocolAdapter.ResponseHandlerImpl _handler;
  GiopConnection _connection;
  ClientRequestInterceptorAdapter _adapter;
  VBIClientRequestInfo _vbiInfo;

  public ForwardReplyHandler(ORB orb, GiopProtocolAdapter.ResponseHandlerImpl handler, GiopConnection connection)
  {
    _orb = orb;
    _handler = handler;
    _connection = connection;
  }

  public void setInterceptor(ClientRequestInterceptor interceptor, org.omg.CORBA.Object target, Environment env, Closure closure)
  {
    _interceptor = interceptor;
    _target = target;
    _env = env;
    _closure = closure;
  }

  public void setInterceptorAdapter(ClientRequestInterceptorAdapter adapter, VBIClientRequestInfo vbiInfo)
  {
    _adapter = adapter;
    _vbiInfo = vbiInfo;
  }

  public void receive_reply(ReplyMessage reply)
  {
    // With an adapter set, _vbiInfo is expected to be non-null too. A null reply is reported to
    // the adapter as an exception-or-other outcome, with async_request set, rather than as a
    // reply.
    if (_adapter != null)
    {
      if (reply == null)
      {
        _vbiInfo.input_stream(null);
        _vbiInfo.environment(_env);
        _vbiInfo.async_request(true);
        _vbiInfo.reply(null);
        _adapter.receive_exception_or_other(_vbiInfo);
      }
      else
      {
        _vbiInfo.input_stream(reply.messageReader());
        _vbiInfo.reply(reply);
        _vbiInfo.environment(_env);
        _vbiInfo.set_reply_service_context(reply.getServiceContexts());
        _adapter.receive_reply(_vbiInfo);
      }
    }
    // For a null reply replyToReply builds nothing, so whatever the handler's reply already holds
    // is what gets sent.
    Forwarder.replyToReply(reply, _handler);
    _connection.send_message(_handler.reply, false, 0L);
  }

  public void exception(SystemException ex)
  {
    if (_adapter != null)
    {
      _vbiInfo.input_stream(null);
      _vbiInfo.environment(_env);
      _vbiInfo.reply(null);
      _adapter.receive_exception_or_other(_vbiInfo);
    }
    // reply status 2: system exception
    _handler.buildReply(2, Constants.EMPTY_SERVICE_CONTEXT_LIST);
    // The reply body is the marshalled system exception, so the caller receives the failure raised
    // while forwarding instead of a result.
    SE.write(_handler.reply.messageWriter(), ex);
    _connection.send_message(_handler.reply, false, 0L);
  }
}
