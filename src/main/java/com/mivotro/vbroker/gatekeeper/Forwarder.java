/*
 * Acts as the servant that receives requests meant for another object and relays them. _invoke
 * takes the raw GIOP request and finds its ForwardRecord through the RecordManager. It then either
 * sends the request without waiting, or invokes it and copies the target's reply into the caller's
 * reply stream with replyToReply. The async choice comes from the
 * vbroker.gatekeeper.asynchronizedIO property, and the small-versus-large copy threshold from
 * vbroker.orb.streamChunkSize.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class Forwarder extends Servant implements InvokeHandler
{
  static String[] __ids = {"IDL:firewall/Forwarder:1.0"};

  ORB _orb;
  RecordManager _manager;
  Boolean _asynchronizedIO = Boolean.FALSE;

  /**
   * Shared by all instances and overwritten by each ORB constructor, so the last one built sets
   * the threshold; 4096 holds until then.
   */
  static int chunkSize = 4096;

  Forwarder() {}

  Forwarder(ORB orb)
  {
    _orb = orb;
    _asynchronizedIO = _orb.getPropertyManager().getBoolean(
      "vbroker.gatekeeper.asynchronizedIO") ? Boolean.TRUE : Boolean.FALSE;
    chunkSize = _orb.getPropertyManager().getInt("vbroker.orb.streamChunkSize");

    _manager = new RecordManager(_orb);
  }

  public OutputStream _invoke(String operation, InputStream in, ResponseHandler handler)
  {
    RequestMessage request = (RequestMessage)
                             ((com.mivotro.vbroker.GIOP.InputStream)in).message();

    ServerThreadInfo ti = ((GiopProtocolAdapter.ResponseHandlerImpl)handler).threadInfo;
    ForwardRecord record = _manager.getRecord(request, this);
    if (_orb.debug)
    {
      // The hit rate is a fraction that is scaled and truncated, so 0.756 prints as 75%.
      _orb.println("getRecord["+(int)(_manager.getHitRate() * 100.0F)+"%]: " + record);
    }
    // The async path needs the property on, a response expected and a non-tunnel thread. It
    // returns null and leaves the reply to the handling flagged by asyncIO.
    if (_asynchronizedIO && request.responseExpected() && !ti.isTunnel())
    {
      ((GiopProtocolAdapter.ResponseHandlerImpl)handler).asyncIO = true;
      record.send_message(request, handler);
      return null;
    }

    ReplyMessage reply = record.invoke(request, ti);
    // The request is destroyed only on the synchronous path, after the target's reply is back.
    request.destroy();

    return replyToReply(reply, handler);
  }

  public String[] _all_interfaces(POA poa, byte[] oid)
  {
    return __ids;
  }

  ForwardRecord getRecord(org.omg.CORBA.Object target)
  {
    IOR ior = ((com.mivotro.vbroker.CORBA.Object)target)._ior();
    return _manager.getRecord(ior);
  }

  ForwardRecord getRecord(byte[] oid)
  {
    return _manager.getRecord(oid);
  }

  static OutputStream replyToReply(ReplyMessage reply, ResponseHandler handler)
  {
    if (reply != null)
    {
      CDRInputStream rin = ((CDRInputStream) reply.messageReader());
      GiopProtocolAdapter.ResponseHandlerImpl rh = (GiopProtocolAdapter.ResponseHandlerImpl) handler;
      rh.buildReply(rin.byteOrder(), rh.version(), reply.getServiceContexts(), reply.getReplyStatus());
      CDROutputStream rout = (CDROutputStream)rh.reply.messageWriter();

      // 12 is the GIOP header size
      if (reply.messageSize() + 12 <= chunkSize)
      {
        // a small reply is copied into the reply stream through a byte array
        rin.offset(reply.payloadOffset());
        // The copy runs from the payload offset to the end of header plus body. For example,
        // messageSize 100 with payloadOffset 40 gives 112 - 40 = 72 bytes, well under the 4096
        // default.
        int length = reply.messageSize() + 12 - reply.payloadOffset();
        byte[] data = new byte[length];
        rin.read_octet_array(data, 0, length);
        rout.write_octet_array(data, 0, length);
      }
      else
      {
        // a big reply is handed over to the reply stream without an extra byte[] copy
        rout.copyAndDestroy(rin, reply.payloadOffset());
        // Moving the write offset to the stream length leaves the writer positioned after the
        // copied data.
        rout.offset(rout.length());
      }
      return rout;
    }
    return null;
  }
}
