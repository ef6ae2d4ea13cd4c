/*
 * A servant that receives client calls made on per-request forward references. The reference's
 * object id is the decimal text of a request number, which is used as the key to find the
 * ForwardRecord in the shared request map. A destroy_request call that carries the request-agent
 * service context removes the record. The first call on a record with any other operation marks
 * the record invoked and hands it to the dispatcher. Every call then waits up to the wait_timeout
 * given in the client's messaging service context and returns the stored reply or throws the
 * stored exception. Unless the record uses the manual trash policy, it is removed from both maps
 * once its result has been delivered.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.IOP.VISRequestAgentService;
import com.borland.vbroker.NativeMessaging.NMService;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.WaitCondition;

import java.util.Map;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

public class Forwarder extends Servant implements InvokeHandler
{
  static String[] __ids = { "IDL:Messaging/Forwarder:1.0"};

  protected ORB _orb;
  protected POA _fwdPoa;
  protected Map _requestMap;
  protected GroupMap _groupMap;
  protected RequestAgentImpl _agent;
  protected com.borland.vbroker.MessageBroker.RequestDispatcher _dispatcher;

  /**
   * One shared instance, minor code 100 with COMPLETED_NO, is thrown each time no reply is
   * available yet.
   */
  private static org.omg.CORBA.NO_RESPONSE noResponseException =
    new org.omg.CORBA.NO_RESPONSE( "Target not responded yet", 100, CompletionStatus.COMPLETED_NO );

  Forwarder()
  {
  }

  public Forwarder( ORB orb, POA fwdPOA, Map requestMap,
                    GroupMap groupMap, RequestAgentImpl requestAgent )
  {
    _orb = orb;
    _fwdPoa = fwdPOA;
    _requestMap = requestMap;
    _groupMap = groupMap;
    _agent = requestAgent;
    // The dispatcher is read from the agent once, so requestAgent must be non-null here.
    _dispatcher = _agent.dispatcher();
  }

  public OutputStream _invoke( String method,
                               InputStream input,
                               ResponseHandler handler)
  {
    long riLong = 0L;
    RequestMessage rqfwdMess = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)input).message();
    rqfwdMess.release_message = false;

    try
    {
      byte[] key = _fwdPoa.reference_to_id( this._this_object() );
      // The object id is parsed as a decimal number, so the key "42" gives 42. If the POA throws,
      // riLong stays 0 and the lookup uses key 0. Text that is not a number throws
      // NumberFormatException from parseLong.
      riLong = Long.parseLong(new String(key));
    }
    catch(WrongPolicy ex)
    {
      ex.printStackTrace();
    }
    catch(WrongAdapter ex1)
    {
      ex1.printStackTrace();
    }

    Long riL = new Long(riLong);
    ForwardRecord aRecord = (ForwardRecord)_requestMap.get(riL);

    if(method.equals("destroy_request"))
    {
      com.mivotro.vbroker.IOP.ServiceContext context = getRequestServiceContext(VISRequestAgentService.value,
                                                                           rqfwdMess.serviceContexts());
      // Without the request-agent context, a call named destroy_request is not treated as a
      // destroy. It falls through and is handled as an ordinary operation on the record.
      if(context != null)
      {
        if(aRecord == null) throw new org.omg.CORBA.OBJECT_NOT_EXIST();
        // The record leaves the map first. removeReply then wakes any thread waiting in
        // checkAndReadReply, which sees the record as destroyed.
        _requestMap.remove(riL);
        aRecord.removeReply();
        _groupMap.removeRequest(aRecord.requestDesc());
        return handler.createReply();
      }
    }

    if( aRecord == null )
      throw new org.omg.CORBA.OBJECT_NOT_EXIST( "Async Request has already destroyed" );

    com.mivotro.vbroker.IOP.ServiceContext context = getRequestServiceContext(NMService.value,
                                                                         rqfwdMess.serviceContexts());
    int timeout = 0;

    if(context != null)
    {
      com.mivotro.vbroker.CORBA.portable.InputStream in = _orb.create_cdr_input_stream(context.context_data);
      in.byteOrder(in.read_boolean());
      com.borland.vbroker.NativeMessaging.NMContextData nmData =
          com.borland.vbroker.NativeMessaging.NMContextDataHelper.read(in);

      // Only discriminator 1 carries a wait timeout. Any other value leaves timeout at 0, which
      // means a missing reply is reported at once without waiting.
      switch(nmData.discriminator())
      {
        case 1:
        {
          timeout = nmData.wait_timeout();
        }
        break;
        default: break;
      }
    }

    if( !aRecord.getInvoked() )
    {
      boolean dispatchIt = false;
      synchronized(aRecord)
      {
        // The invoked flag is checked again under the record's lock, so only one thread
        // dispatches. A concurrent call naming a different operation gets BAD_OPERATION.
        if( aRecord.getInvoked() )
        {
          if( !method.equals(aRecord.getOperation())  )
            throw new org.omg.CORBA.BAD_OPERATION("Async request trying to invoke a different operation");
        }
        else
        {
          aRecord.setInvoked();
          aRecord.setOperation( method );
          dispatchIt = true;
        }
      }
      // Dispatch runs outside the lock, after this thread has claimed the record.
      if( dispatchIt )
        _dispatcher.dispatch(aRecord, rqfwdMess, handler, method);

      return checkAndReadReply(riL, timeout, aRecord, handler);
    }
    else
    {
      if( !method.equals(aRecord.getOperation())  )
        throw new org.omg.CORBA.BAD_OPERATION("Async request trying to invoke a different operation");
      else
        return checkAndReadReply(riL, timeout, aRecord, handler);
    }
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  { return __ids; }

  /**
   * Builds the client's reply with the forwarded reply's byte order, service contexts and status,
   * using the version from the handler, then copies the payload after those headers.
   */
  static OutputStream replyToReply(ReplyMessage rfwdReply, ResponseHandler handler)
  {
    if(rfwdReply == null) return null;
    CDRInputStream in = (CDRInputStream)rfwdReply.messageReader();
    GiopProtocolAdapter.ResponseHandlerImpl rh = (GiopProtocolAdapter.ResponseHandlerImpl)handler;
    rh.buildReply(in.byteOrder(), rh.version(), rfwdReply.getServiceContexts(), rfwdReply.getReplyStatus());
    CDROutputStream out = (CDROutputStream)rh.reply.messageWriter();

    // 12 is the GIOP header size
    if(rfwdReply.messageSize() + 12
                               <= 4096)
    {
      in.offset(rfwdReply.payloadOffset());
      int len = rfwdReply.messageSize() + 12 - rfwdReply.payloadOffset();

      // If the computed length is negative, the whole input stream is copied from offset 0.
      if(len < 0)
      {
        in.offset(0);
        len = in.length();
      }

      byte[] data = new byte[len];
      in.read_octet_array(data, 0, data.length);
      out.write_octet_array(data, 0, data.length);
    }
    else
    {
      out.copyAndDestroy(in, rfwdReply.payloadOffset());
      // Moves the output offset to the end so the returned stream is positioned after the copied
      // payload.
      out.offset(out.length());
    }

    return out;
  }

  com.mivotro.vbroker.IOP.ServiceContext getRequestServiceContext(int ctxID, com.mivotro.vbroker.IOP.ServiceContext[] scx)
  {
    // Returns the first context whose id matches, or null if the array is null or holds no match.
    if(scx == null)
        return null;

    for(int i = 0; i < scx.length; i++)
    {
      if(scx[i].context_id == ctxID)
          return scx[i];
    }

    return null;
  }

  OutputStream checkAndReadReply(Long recLong, int replyTimeout, ForwardRecord aRecord, ResponseHandler rh)
  {
    Object reply = aRecord.getReply();
    if(reply == null)
    {
      if(replyTimeout > 0)
      {
        final ForwardRecord fwdRec = aRecord;
        final long timeout = replyTimeout;

        // This thread is registered so that removeReply can interrupt it. The finally block clears
        // the registration whether the wait ends by the condition, by timeout or by an exception.
        fwdRec.setWaiterThread( Thread.currentThread() );

        TimedWaiter waiter = new TimedWaiter( new WaitCondition()
        {
          public boolean evaluate()
          { return fwdRec.getReply() != null || fwdRec.isDestroyed(); }
        }
        );

        try
        {
          waiter.sleep(timeout);
        }
        finally
        {
          fwdRec.setWaiterThread( null );
        }
      }

      // The destroyed flag is checked first, so a record destroyed during the wait reports
      // OBJECT_NOT_EXIST rather than NO_RESPONSE.
      if( aRecord.isDestroyed() )
        throw new org.omg.CORBA.OBJECT_NOT_EXIST( "Async Request is already destroyed" );
      else if ((reply = aRecord.getReply()) == null)
        throw noResponseException;
    }

    //Otherwise reply the client.
    com.borland.vbroker.NativeMessaging.NMContextData ctxData = new
       com.borland.vbroker.NativeMessaging.NMContextData();
    ctxData.replier_name("");
    com.mivotro.vbroker.CORBA.portable.OutputStream scOut =
        (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
    // Writing false as the encapsulation's first boolean marks the context data as big-endian. The
    // context sent back always carries an empty replier name.
    scOut.write_boolean(false);
    com.borland.vbroker.NativeMessaging.NMContextDataHelper.write(scOut,ctxData);
    com.mivotro.vbroker.IOP.ServiceContext srvCtx = new com.mivotro.vbroker.IOP.ServiceContext(NMService.value,
                                                                                         scOut.toByteArray());
    scOut.destroy();
    ((GiopProtocolAdapter.ResponseHandlerImpl)rh).addReplyServiceContext(srvCtx);

    if(reply instanceof ReplyMessage)
    {
      OutputStream out = replyToReply((ReplyMessage)reply, rh);
      // With the manual trash policy the record stays in both maps, so the same reply can be read
      // again until destroy_request removes it.
      if(!aRecord.propMap().isManualTrashPolicy())
      {
        _requestMap.remove(recLong);
        aRecord.removeReply();
        _groupMap.removeRequest(aRecord.requestDesc());
      }
      return out;
    }
    else
    {
      if(!aRecord.propMap().isManualTrashPolicy())
      {
        _requestMap.remove(recLong);
        aRecord.removeReply();
        _groupMap.removeRequest(aRecord.requestDesc());
      }
      // A stored RuntimeException is rethrown as it is. Any other non-reply object becomes
      // UNKNOWN.
      if(reply instanceof RuntimeException)
          throw (RuntimeException)reply;
      else
          throw new org.omg.CORBA.UNKNOWN();
    }
  }
}
