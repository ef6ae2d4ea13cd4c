package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.gatekeeper.ForwardReplyHandler;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.RequestOutputStream;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.Messaging.RebindPolicy;

/**
 * A Stub delegate
 *
 * This is a Delegate for a stub object.
 * The connection comes from the IOR for the target
 * object.
 *
 */
public class StubDelegate
   extends DelegateImpl
{
   int _chunkSize;

   /**
    * Constructs a Stub Delegate
    *
    * @param  orb ORB that this Delegate is part of.
    * @param  ior IOR to use on this delegate.
    * @see    com.mivotro.vbroker.orb.ORB
    * @see    com.mivotro.vbroker.IOP.IORValue
    */
   public StubDelegate(ORB orb, IORValue ior)
   {
      // Reads the chunk size once at construction, so a later change to
      // vbroker.orb.streamChunkSize does not reach an existing delegate.
      super(orb, ior);
      _chunkSize = orb.getPropertyManager().getInt("vbroker.orb.streamChunkSize");
   }
   
   /**
    * Returns the object key from the IOR value
    *
    * @param object stub object the delegate is attached to.
    * @return       object key
    * @see          com.mivotro.vbroker.IOP.IORValue
    * @see          com.mivotro.vbroker.orb.DelegateImpl
    */
   public byte[] object_key( org.omg.CORBA.Object object )
   {
      // Each call converts the object key of the current GIOP profile into a fresh octet array.
      return profile(object).object_key.toOctetSequence();
   }

   public TaggedProfile taggedProfile(org.omg.CORBA.Object object)
	{
		return profile(object).toTaggedProfile();
	}

   /**
    * Returns a GIOP chunk of IOR to identify the target object.
    *
    * @param object stub object the delegate is attached to.
    * @return       GIOP chunk of IOR.
    * @see          com.mivotro.vbroker.GIOP.ProfileBodyValue
    */
   private ProfileBodyValue profile(org.omg.CORBA.Object object)
   {

      try
      {
         // Only a GIOPProtocolConnector carries a profile; any other connector turns into an
         // INTERNAL system exception instead of a ClassCastException.
         return ((GIOPProtocolConnector) realConnector(object)).profile();
      }
      catch (ClassCastException e)
      {
         throw new INTERNAL("Unexpected connector: " + e.toString());
      }
   }

   /**
    * Creates a RequestMessage based on the input parameter
    *
    * The payload of the incoming request is copied into a new request
    * created on the connector of the target object.
    *
    * @param object   object to build request message
    * @param request  RequestMessage whose payload is copied.
    * @param serverId thread info that receives the real connector.
    * @return         A RequestMessage that can be designated to a connector
    * @see            com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector
    * @see            com.mivotro.vbroker.GIOP.RequestMessage
    * @see            com.mivotro.vbroker.ProtocolEngine.ProtocolConnector
    */
   public RequestMessage request(org.omg.CORBA.Object object,
                                 RequestMessage request, ServerThreadInfo serverId)
   {
      try
      {
         // The thread info is given the real connector before the new request is built, so it is
         // set even when a later cast fails.
         serverId.setAttribute("connector", realConnector(object));
         MessageProtocolConnector connector =
               (MessageProtocolConnector) connector(object);
         InputStream in = (InputStream) request.messageReader();
         byte [] buf;
         // The new request keeps the byte order of the incoming stream so the payload can be
         // copied as raw bytes without reswapping.
         RequestMessage out = (RequestMessage) connector.request(in.byteOrder(),
                       request.operation(),
                       request.responseFlags(),
                       request.serviceContexts(), request.requestingPrincipal());
         OutputStream data = (OutputStream) out.messageWriter();
         data.connector(connector);
         data.message(out);
         // The 12 added to the message size is the GIOP header; for example a 500 byte body gives
         // 512 bytes, which is what is compared with the chunk size.
         int s = request.messageSize()+12;
         // If the entire message (header included) fits in the chunk size,
         // copy the payload through memory, else hand the input stream
         // over to the output stream.
         if (s <= _chunkSize) {
            // Only the bytes after the payload offset are copied: with a size of 500 and an offset
            // of 60, that is 500 + 12 - 60 = 452 bytes.
            int l = request.messageSize()+12-request.payloadOffset();
            in.offset(request.payloadOffset());
            buf = new byte[l];
            in.read_octet_array(buf, 0, l);
            data.write_octet_array(buf, 0, l);
         } else {
            // The incoming stream is handed over and consumed here, so it must not be read again
            // after this call.
            data.copyAndDestroy(in, request.payloadOffset());
            // The write position is moved to the end so that later writes append after the copied
            // payload.
            data.offset(data.length());
         }
         return out;
      }
      catch (ClassCastException e)
      {
         throw new INTERNAL("Unexpected type: " + e.toString());
      }
   }

   /**
    * Invokes a RequestMessage and receives the ReplyMessage
    *
    * @param target   Target of invocation
    * @param request  Request message to pass to target.
    * @return         ReplyMessage from target.
    * @see            com.mivotro.vbroker.GIOP.ReplyMessage
    * @see            com.mivotro.vbroker.GIOP.RequestMessage
    * @see            org.omg.CORBA.portable.RemarshalException
    */
   public ReplyMessage invoke(org.omg.CORBA.Object target,
                              RequestMessage request)
      throws RemarshalException
   {
      ProtocolConnector connector = ((RequestOutputStream) request.messageWriter()).connector();
      ReplyMessage response = null;
      // The rebind mode is read before the call so that a failure and a forward reply are handled
      // under the same policy.
      int mode = ((RebindPolicy)
          get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();
      try
      {
         response = (ReplyMessage) connector.invoke(request, 0, 0);
         // Bit 1 of _state is cleared after every successful call; the forward and failure
         // branches keep only that bit.
         _state &= ~1; 
      }
      catch (NO_PERMISSION e)
      {
         // NO_PERMISSION is rethrown as it is, before the general SystemException handler can mark
         // the state or translate it.
         throw e;
      }
      catch (SystemException e)
      {
         // keep only the lowest bit and flag a refresh on the next request
         _state = 4 | (_state & 1);
         throw_exception(e, mode);
      }

      if (response != null)
      {
         switch (response.getReplyStatus())
         {
            case 3: // location forward
               synchronized (this)
               {
                  // read the new IOR so the connector can remarshal
                  // the request for it
                  _current_ior = new IORValueImpl(_orb,
                                                   IORHelper.read(response.messageReader()));
                  // 0x10 marks that the current IOR was replaced by a forward; the lowest bit is
                  // kept as it was.
                  _state = 0x10 | (_state & 1);
               }
               // With the lowest bit clear and a rebind mode of 2 or -1234, a forward is reported
               // as REBIND instead of being followed by a remarshal.
               if ((_state & 1) == 0 &&
                   (mode == 2 || mode == -1234))
               {
                  throw new REBIND();
               }
               throw new RemarshalException();

            case 4: // permanent location forward
               synchronized (this)
               {
                  // A permanent forward replaces the base IOR as well as the current one, so later
                  // delegates made from ior() also use the new target.
                  _current_ior = _ior = new IORValueImpl(_orb,
                                                    IORHelper.read(response.messageReader()));
                  _state = 0x10 | (_state & 1);
               }
               if ((_state & 1) == 0 &&
                   (mode == 2 || mode == -1234))
               {
                  throw new REBIND();
               }
               throw new RemarshalException();

            default:
               break;
         }
      }
      return response;
   }

   /**
    * Sends the request message to the target object.
    *
    * @param object    target of the request message
    * @param request   Request message to pass to the target.
    * @param response  A ResponseHandler to route the reply message back to.
    * @see             com.mivotro.vbroker.GIOP.RequestMessage
    * @see             org.omg.CORBA.portable.RemarshalException
    */
   public void send_message(org.omg.CORBA.Object object,
                            RequestMessage request,
                            GiopProtocolAdapter.ResponseHandlerImpl response)
      throws RemarshalException
   {
       RequestOutputStream data;
       try
       {
           GiopProtocolAdapter p1 = (GiopProtocolAdapter) 
              (response.threadInfo.getProtocolAdapter());
           GiopConnection io = (GiopConnection) p1.getProtocolConnection();
           data = (RequestOutputStream) request.messageWriter();
           MessageProtocolConnector connector =
              (MessageProtocolConnector) data.connector();

           // The reply goes back over the connection of the thread that received the original
           // request.
           ForwardReplyHandler reply = new ForwardReplyHandler(_orb, response, io);

           connector.send_message(request, reply);
       }
       catch (ClassCastException e)
       {
           throw new INTERNAL(e.toString());
       }
       catch (NO_PERMISSION e)
       {
           throw e;
       }
       catch (Exception e)
       {
           // A send failure of any kind other than NO_PERMISSION marks the delegate for refresh
           // and asks the caller to remarshal.
           _state = 4 | (_state & 1);
           throw new RemarshalException();
       }
   }

   /**
    * Replaces any inherited PolicyOverrides.  
    *
    * Creates a new delegate carrying the given policies.
    * 
    * @param   target      target of the new policies
    * @param   ov          Policies to add to the delegate
    * @param   so          How to apply them (set or add)
    * @return              New target object with the new policies
    */
   public org.omg.CORBA.Object set_policy_overrides(
                                  org.omg.CORBA.Object target,
                                  Policy ov[], SetOverrideType so)
   {
      // The new delegate starts from ior(), so it carries none of the state of this delegate.
      return set_policy_overrides(target, ov, so,
                                  new StubDelegate(_orb, ior()));
   }

   /**
    * Indicates whether the target object implements the RepositoryId.  
    *
    * @param   object         Target to test.
    * @param   repositoryId   Type to test for.
    * @return                 true if the object is the correct type
    * @see                    com.mivotro.vbroker.orb.DelegateImpl#is_a
    */
   public boolean is_a( org.omg.CORBA.Object object, String repositoryId )
   {
      int mode = ((RebindPolicy)
          get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();
      boolean ret = false;
      try
      {
         ret = super.is_a(object, repositoryId);
         _state &= ~1; 
         return ret;
      }
      catch (NO_PERMISSION e)
      {
         throw e;
      }
      catch (SystemException e)
      {
         _state = 4 | (_state & 1);
         // always throws
         throw_exception(e, mode);
      }
      // Never reached, because throw_exception always throws; it is needed only so the compiler
      // sees a return.
      return ret;
   }

   private void throw_exception( SystemException e, int mode )
   {
      if (!(e instanceof COMM_FAILURE) && !(e instanceof TRANSIENT))
         /*
          * Only COMM_FAILURE and TRANSIENT are translated, all other
          * system exceptions are passed on unchanged.
          */
         throw e;

      // One minor code is mapped to REBIND when the mode is 2 and to a different COMM_FAILURE
      // minor otherwise; every other minor code gives a third COMM_FAILURE. All three report
      // COMPLETED_NO.
      if (e.minor == 1447166752)
      {
         if (mode == 2)
            throw new REBIND();

         throw new COMM_FAILURE(1330446338,
                                CompletionStatus.COMPLETED_NO );
      }
      else
         throw new COMM_FAILURE(1447165955,
                                   CompletionStatus.COMPLETED_NO); 
   }

}
