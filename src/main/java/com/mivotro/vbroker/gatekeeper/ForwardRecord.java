/*
 * Wraps one target object with the StubDelegate the ORB holds for it, so a forwarded request can
 * be passed on to that target. The query methods go straight to the delegate. invoke and
 * send_message build the request for the target, retry on remarshal and stamp the time of each
 * attempt, which lastInvokationTime reports.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.orb.StubDelegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ResponseHandler;

public class ForwardRecord
{
  ORB _orb;
  org.omg.CORBA.Object _target;
  StubDelegate _delegate;
  /**
   * Milliseconds of the latest send attempt; it stays 0 until the first invoke or send_message.
   */
  long _time;

  public ForwardRecord(ORB orb, org.omg.CORBA.Object target)
  {
    _orb = orb;
    _target = target;

    _delegate = (StubDelegate)_orb.getDelegate(_target);
  }

  protected TaggedProfile taggedProfile()
  {
    return _delegate.taggedProfile(_target);
  }

  protected long lastInvokationTime()
  {
    return _time;
  }

  protected byte[] object_key()
  {
    return _delegate.object_key(_target);
  }

  protected String repId()
  {
    return _delegate.repository_id(_target);
  }

  protected boolean non_existent()
  {
    return _delegate.non_existent(_target);
  }

  public boolean is_a(String id)
  {
    return _delegate.is_a(_target, id);
  }

  public org.omg.CORBA.Object get_interface_def()
  {
    return _delegate.get_interface_def(_target);
  }

  public ReplyMessage invoke(RequestMessage request, ServerThreadInfo ti)
  {
    // The request for the target is derived from the incoming one. On RemarshalException it is
    // derived again from the original, and the loop repeats without limit while that exception
    // keeps coming; any other exception propagates.
    RequestMessage forwarded = _delegate.request(_target, request, ti);
    for (;;)
    {
      try
      {
        _time = System.currentTimeMillis();
        return _delegate.invoke(_target, forwarded);
      }
      catch (RemarshalException ex)
      {
        forwarded = _delegate.request(_target, request, ti);
      }
    }
  }

  public void send_message(RequestMessage request, ResponseHandler handler)
  {
    GiopProtocolAdapter.ResponseHandlerImpl rh = (GiopProtocolAdapter.ResponseHandlerImpl)handler;
    ServerThreadInfo ti = rh.threadInfo;

    // The built request replaces the parameter, so a RemarshalException retries with this same
    // built request rather than deriving a new one.
    request = _delegate.request(_target, request, ti);
    for (;;)
    {
      try
      {
        _time = System.currentTimeMillis();
        _delegate.send_message(_target, request, rh);
        return;
      }
      catch (RemarshalException ex)
      {
      }
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("ForwardRecord");
    sb.append("[");
    sb.append(_delegate.toString());
    sb.append("]");
    return sb.toString();
  }
}
