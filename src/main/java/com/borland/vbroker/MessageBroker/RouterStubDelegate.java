/*
 * Acts as a stub delegate that sends a GIOP request through a MessageRouting Router instead of
 * directly to the target, then blocks until the reply returns through a temporary untyped reply
 * handler. request copies the raw request body, service contexts and IIOP object key into a
 * routing RequestInfo, and registers a new handler through _this. invoke sends the request, waits
 * on a monitor, and deactivates the handler. The handler's reply callback either stores a
 * ReplyMessage or, for forward statuses, replaces the current IOR and sets a flag. That flag makes
 * invoke throw RemarshalException so the caller rebuilds the request.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.MessageRouting.MessageBody;
import org.omg.MessageRouting.ReplyDestination;
import org.omg.MessageRouting.ReplyDisposition;
import org.omg.MessageRouting.RequestInfo;
import org.omg.MessageRouting.Router;
import org.omg.MessageRouting.UntypedReplyHandler;
import org.omg.MessageRouting.UntypedReplyHandlerHelper;
import org.omg.MessageRouting.UntypedReplyHandlerPOA;
import org.omg.Messaging.PolicyValue;
import org.omg.PortableServer.POA;

/**
 * This class is used, in the role of a stub delegate, to send
 * invocations through a Router
 */
public
class RouterStubDelegate extends DelegateImpl {
   private Router _router;
   /**
    * Set by the reply callback on a forward status, then read and cleared by invoke.
    */
   private boolean _forwarded = false;
   /**
    * Handshake between the reply callback and invoke, updated under _monitor by the callback.
    */
   private boolean _reply_available = false;
   private Object _monitor = new Object();
   /**
    * Holds the last reply, whether received or synthesized from a send failure, and is overwritten
    * on each.
    */
   private ReplyMessage _reply = null;
   private POA _rootPOA;
   

   public RouterStubDelegate(ORB orb, IORValue ior_value, Router router) {
      super(orb, ior_value);
      _router = router;

      // The root POA manager is activated so handler references can receive callbacks; a failure
      // here is only printed.
      try {
         _rootPOA = (POA)_orb.resolve_initial_references("RootPOA");
         _rootPOA.the_POAManager().activate();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // build a routing request from the given GIOP request
   public RequestInfo request(org.omg.CORBA.Object forwarder,
      RequestMessage message, ServerThreadInfo info)
   {
      // pass the forwarder information for policy evaluation
      info.setAttribute("connector", realConnector(forwarder));
      MessageProtocolConnector connector =
         ((MessageProtocolConnector)connector(forwarder));
      
      InputStream reader =
         (InputStream)message.messageReader();

      // reply handler
      UntypedReplyHandler handler =
         UntypedReplyHandlerHelper.narrow(new UntypedReplyHandlerImpl(message)._this(_orb));
      // Replies go to the untyped handler, with an empty string list.
      ReplyDestination reply_destination =
         new ReplyDestination(ReplyDisposition.UNTYPED, handler, new String[0]);
      
      // locate the IIOP profile and its object key
      short profile_index = (short)-1;
      // If no TAG_INTERNET_IOP profile exists, the index stays -1 and the key stays empty;
      // otherwise the first IIOP profile is used.
      byte[] object_key = new byte[0];
      for (short i = 0; i < _current_ior.profiles.length; i++) {
         if (_current_ior.profiles[i].tag() == org.omg.IOP.TAG_INTERNET_IOP.value) {
            profile_index = i;
            object_key = ((ProfileBodyValue)_current_ior.profiles[i]).object_key.toOctetSequence();
            break;
         }
      }

      // message body (12 is the GIOP header length)
      int body_size = message.messageSize() +
         12-message.payloadOffset();

      // The length is messageSize+12-payloadOffset: the GIOP size field leaves out the 12-byte
      // header, while the offset counts from the message start. For example, size 100 and offset
      // 40 give 72 bytes.
      reader.offset(message.payloadOffset());
      byte[] body_buf = new byte[body_size];
      reader.read_octet_array(body_buf, 0, body_size);
      // The body keeps the original request's byte order, so the router receives it unmarshalled.
      MessageBody body = new MessageBody(body_buf, reader.byteOrder());

      // create a new request from the current one
      short version = message.version(); 
      // Service contexts are copied one by one into the standard IOP type the routing request
      // needs.
      ServiceContext[] sl = message.serviceContexts();
      org.omg.IOP.ServiceContext[] scl =
         new org.omg.IOP.ServiceContext[sl.length];
      for (int i = 0; i < sl.length; i++) {
         scl[i] = new org.omg.IOP.ServiceContext(
            sl[i].context_id,
            sl[i].context_data);
      }
      
      // The short version holds major in the high byte and minor in the low byte, so 0x0102
      // becomes 1.2. The three reserved bytes are zero, and the router lists and policies are
      // empty.
      org.omg.MessageRouting.RequestMessage request =
         new org.omg.MessageRouting.RequestMessage(
            new Version((byte)(version>>>8),
               (byte)version),
            scl,
            message.responseFlags(), 
            new byte[3], 
            object_key,
            message.operation(), 
            body
            );

      // finally build the routing request info
      return
         new RequestInfo(
            new Router[0],
            new Router[0],
            forwarder,
            profile_index,
            reply_destination,
            new PolicyValue[0],
            request);
   }

   // send the request to remote, via router, and wait for the reply
   public ReplyMessage invoke(RequestInfo request)
      throws RemarshalException
   {
      // If send_request throws, invoke does not wait; it synthesizes an exception reply and
      // returns it.
      try {
         // perform the send_request here inline
         _router.send_request(request);
      } catch (Throwable e) {
         if (_orb.debug) e.printStackTrace();

         SystemException ex;
         if (e instanceof SystemException) {
            ex = (SystemException)e;
         } else {
            ex = new org.omg.CORBA.UNKNOWN(e.toString());
         }

         // prepare an exception reply
         short version = (short)((request.payload.giop_version.major << 8) +
            request.payload.giop_version.minor);

         // The version is rebuilt from major and minor (1.2 gives 0x0102), and the exception is
         // written in the request body's byte order.
         OutputStream os = new OutputStream(_orb, version);
         os.byteOrder(request.payload.body.byte_order);

         SE.write(os, ex);
         InputStream is = (InputStream)os.create_input_stream();

         // assemble the reply
         _reply = new ReplyMessage(_orb, is.byteOrder(), version,
            0, new ServiceContext[0], 2);

         // The synthesized reply uses request id 0 and status 2, with the marshalled exception as
         // its body.
         _reply.set_input_stream(is);

         // deactivate object reference to this untyped reply handler
         try {
            // The handler is deactivated here too, since no callback is expected after a failed
            // send.
            _rootPOA.deactivate_object(
               _rootPOA.reference_to_id(request.reply_destination.handler));
         } catch (Exception ee) {
            if (_orb.debug) ee.printStackTrace();
         }

         return _reply;
      }

      // Rechecked inside the lock, so a reply that arrived before the wait does not leave this
      // thread waiting for a notify that already happened.
      if (!_reply_available) {
         synchronized (_monitor) {
            if (!_reply_available) {
               try {
                  _monitor.wait();
                  _reply_available = false;
               } catch (InterruptedException e) {}
            }
         }
      }
      // Cleared so that the next invoke on this delegate waits for its own reply.
      _reply_available = false;

      // check the forward state, if forwarded, then do a remarshal exception,
      // otherwise return the reply
      if (_forwarded) {
         // Reset before throwing; the caller's next request call reads the IOR the callback
         // stored.
         _forwarded = false;
         try {
            _rootPOA.deactivate_object(
               _rootPOA.reference_to_id(request.reply_destination.handler));
         } catch (Exception e) {
            if (_orb.debug) e.printStackTrace();
         }
         throw new RemarshalException();
      }

      // deactivate object reference to this untyped reply handler
      try {
         _rootPOA.deactivate_object(
            _rootPOA.reference_to_id(request.reply_destination.handler));
      } catch (Exception e) {
         if (_orb.debug) e.printStackTrace();
      }
      
      return _reply;
   }

   class UntypedReplyHandlerImpl
      extends UntypedReplyHandlerPOA
   {
      private RequestMessage _request;

      public UntypedReplyHandlerImpl(RequestMessage request) {
         _request = request;
      }

      public
      void reply(String reply_id, ReplyStatusType type, MessageBody msg) {
         // The reply body is copied into a fresh stream in the body's byte order so it can be read
         // as an input stream.
         OutputStream os =
            new OutputStream(_orb, _request.version());
         os.byteOrder(msg.byte_order);
         os.write_octet_array(msg.body, 0, msg.body.length);
         
         InputStream is = (InputStream)os.create_input_stream();

         // Statuses 0 to 2 (normal, user exception, system exception) become a ReplyMessage; 3 and
         // 4 are location forwards.
         switch (type.value()) {
         case 0:
         case 1:
         case 2:
            // assemble the reply
            _reply = new ReplyMessage(_orb, _request.byteOrder(), _request.version(),
               _request.request_id(), new ServiceContext[0], type.value());

            _reply.set_input_stream(is);
            break;
         case 3:
            synchronized (this) {
               // Status 3 replaces only the current IOR, while status 4 also replaces _ior, so a
               // later reset does not return to the old target.
               _current_ior = new IORValueImpl(_orb, IORHelper.read(is));
               _state = 0x10 | (_state & 1);
               _forwarded = true;
            }
            break;
         case 4:
            synchronized (this) {
               _current_ior = _ior = new IORValueImpl(_orb, IORHelper.read(is));
               _state = 0x10 | (_state & 1);
               _forwarded = true;
            }
            break;
         }

         // Notify runs last for every status, after _reply or _forwarded is set, so invoke sees
         // the outcome when it wakes.
         synchronized (_monitor) {
            _reply_available = true;
            _monitor.notify();
         }
      }
   }
}
