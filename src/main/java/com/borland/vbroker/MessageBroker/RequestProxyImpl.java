/*
 * Implements a request proxy servant that hands out a typed receiver object. Calls made on that
 * receiver become forwarded requests, each tracked by a poller in the owning request agent. Each
 * proxy takes one poller group name from the agent, and poll, destroy_request and destroy all act
 * on that group. The receiver's _invoke reads an optional request-info service context, registers
 * a poller and dispatches the message. It then either waits for a reply or throws NO_RESPONSE with
 * the poller reference attached to the reply context. destroy marks the proxy so the synchronized
 * getters reject later calls, then deactivates the receiver and the proxy, either inline or from a
 * daemon thread.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMService;
import com.borland.vbroker.NativeMessaging.NMContextData;
import com.borland.vbroker.NativeMessaging.NMContextDataHelper;
import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestInfo;
import com.borland.vbroker.NativeMessaging.RequestProxyPOA;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.WaitCondition;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public
class RequestProxyImpl extends RequestProxyPOA {
   private ORB _orb;
   private POA _poa;  // the RequestProxy object's POA
   private org.omg.CORBA.Object _target;
   private String _rep_id;
   private ReplyRecipient _reply_recipient;
   private NameValuePair[] _props;
   /**
    * Owning agent: it supplies the dispatcher and the group name at construction, and every poller
    * created here lives in it.
    */
   private RequestAgentImpl _agentS;
   /**
    * Stays null until the_receiver is first called, and destroy uses that to decide whether there
    * is a receiver to deactivate.
    */
   private org.omg.CORBA.Object _requestReceiver = null;
   private IORValue _ior;
   private boolean _isIIOP10Object;
   private RequestDispatcher _dispatcher;
   /**
    * Fixed for the proxy's lifetime, so every request received through this proxy lands in the
    * same poller group.
    */
   private String _groupName;
   private PropertyMap _propMap;

   /**
    * Set once by destroy and never cleared, so properties, the_receiver and a second destroy all
    * throw OBJECT_NOT_EXIST afterwards.
    */
   private boolean _isDestroying;

   /**
    * A single shared instance (minor code 100, COMPLETED_NO) thrown by every _invoke that leaves
    * its reply to the poller.
    */
   private static NO_RESPONSE noResponseException =
      new NO_RESPONSE("Target not responded yet", 100, CompletionStatus.COMPLETED_NO);

   public
   RequestProxyImpl(ORB orb, POA poa, RequestAgentImpl agentS, org.omg.CORBA.Object target,
      String rep_id, ReplyRecipient reply_recipient, NameValuePair[] props, IORValue ior,
      boolean isIIOP10Object) {

      _orb = orb;
      _poa = poa;
      _agentS = agentS;
      _target = target;
      _rep_id = rep_id;
      _reply_recipient = reply_recipient;
      _props = props;
      _ior = ior;
      _isIIOP10Object = isIIOP10Object;
      _isDestroying = false;

      _dispatcher = agentS.dispatcher();
      _groupName = agentS.nextGroupName();
      _propMap = new PropertyMap(props);
   }

   // getters to parameters
   public synchronized NameValuePair[] properties() {
      if (_isDestroying) {
         throw new org.omg.CORBA.OBJECT_NOT_EXIST("Proxy has been destroyed");
      } else {
         return _props;
      }
   }

   // getters to the typed proxy
   public synchronized org.omg.CORBA.Object the_receiver() {
      if (_isDestroying) {
         throw new org.omg.CORBA.OBJECT_NOT_EXIST("Proxy has been destroyed");
      } 

      // The reference is cached, so repeated calls activate only one receiver servant per proxy.
      if (_requestReceiver != null) {
         return _requestReceiver;
      } else {
         try {
            RequestReceiverImpl servant = new RequestReceiverImpl();
            _requestReceiver = _poa.servant_to_reference(servant);

            // add feature definition
            ComponentImpl comp = new ComponentImpl(1);
            // Attaches a component built with 1 to the reference before it is returned, and again
            // only on first creation.
            ObjRefUtil.addComponent(_requestReceiver, comp);

            return _requestReceiver;
         } catch (Exception e){
            // Any failure while activating or tagging becomes OBJECT_NOT_EXIST; the stack trace is
            // printed only when ORB debug is on.
            if (_orb.debug) e.printStackTrace();
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("Could not create a typed proxy");
         }
      }
   }

   // polling methods
   public byte[][] poll(int max_count, boolean wait_for_all)
      throws PollingGroupIsEmpty {

      return _agentS.poll(_groupName, max_count, wait_for_all);
   }

   public void destroy_request(byte[] tag)
      throws RequestNotExist {

      _agentS.destroy_poller(_groupName, tag);
   }

   public synchronized void destroy(boolean wait_for_completion) {
      if (_isDestroying) {
         throw new org.omg.CORBA.OBJECT_NOT_EXIST("Proxy has been destroyed");
      }
      // Set before any deactivation work so that concurrent synchronized callers already see the
      // proxy as destroyed.
      _isDestroying = true;

      byte[] recvr_id = null;
      byte[] thisId = null;

      try {
         // If the_receiver was never called, there is no typed proxy to deactivate and recvr_id
         // stays null.
         if (_requestReceiver != null)
            recvr_id = _poa.reference_to_id(_requestReceiver);
         // The proxy's own object id is obtained by mapping this servant back to its reference in
         // the same POA.
         thisId = _poa.reference_to_id(_poa.servant_to_reference(this));
      } catch (Exception e) {
         if (_orb.debug) e.printStackTrace();
      }

      if (!wait_for_completion) {
         // The daemon thread waits until the group has no pollers before deactivating, so this
         // call returns at once.
         Destroyer d = new Destroyer(this, recvr_id, thisId);
         d.start();
      } else {
         // destroy all pollers of this group
         _agentS.destroy_all_pollers(_groupName);

         // deactivate itself and typed proxy
         try {
            if (recvr_id != null)
               _poa.deactivate_object(recvr_id);
            _poa.deactivate_object(thisId);
         } catch (Exception e) {
            if (_orb.debug) e.printStackTrace();
         }
      }
   }

   PropertyMap propMap() {
      return _propMap;
   }

   /**
    * Dynamic servant that accepts any operation through _invoke and reports _rep_id as its only
    * interface.
    */
   class RequestReceiverImpl extends Servant
      implements InvokeHandler
   {
      private String[] _ids = new String[1];
      /**
       * Counter for generated tags, guarded by the _ids lock in nextTag.
       */
      private int _nextTag = 0; // pre-assigned request tag starting
                  // from 0

      public RequestReceiverImpl() {
         _ids[0] = _rep_id;
      }

      public String[] _all_interfaces(POA poa, byte[] parent){
         return _ids;
      }

      public org.omg.CORBA.portable.OutputStream _invoke(final String opName, 
         org.omg.CORBA.portable.InputStream _in, ResponseHandler _handler)
      {
         // The cast expects the ORB's own GIOP input stream, because the raw request message
         // itself is what gets forwarded.
         RequestMessage message = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)_in).message();
         message.release_message = false; // keep the message from being released

         // what is the reply expectation?
         boolean reply_expected = message.replyExpected();

         // the RequestInfo structure in the request context
         ServiceContext[]  scl = message.serviceContexts();

         ServiceContext sc = null; 
         // Only the first context with the NMService id is used, and later ones are ignored.
         for (int i = 0; i < scl.length; i++){
            if (scl[i].context_id == NMService.value) {
               sc = scl[i];
               break;
            }
         }

         // read request context
         RequestInfo req_info = new RequestInfo(new byte[0], new byte[0], 0);
         // Without that context, req_info keeps an empty tag, an empty cookie and timeout 0, so a
         // tag is generated and no synchronous wait happens.
         if (sc != null) {
            com.mivotro.vbroker.CORBA.portable.InputStream cdr_in = (com.mivotro.vbroker.CORBA.portable.InputStream)_orb.create_cdr_input_stream(sc.context_data);
            // The encapsulation begins with a boolean that sets the byte order for the rest of the
            // read.
            boolean big_endian = cdr_in.read_boolean();
            cdr_in.byteOrder(big_endian);

            NMContextData context_data = NMContextDataHelper.read(cdr_in);

            // Only discriminator 0 carries a RequestInfo, and any other variant leaves the
            // defaults in place.
            switch (context_data.discriminator()) {
            case 0:
               req_info = context_data.req_info();
               break;
            default:
               // other context data is ignored
               break;
            }
         }

         // create new request descriptor with additional information
         // from the request context and from this request receiver
         RequestDesc forward_desc = new RequestDesc(
            _target,
            _rep_id,
            _reply_recipient,
            req_info.the_cookie,
            _groupName,
            req_info.request_tag,
            _props);

         // pre-assigned request tag?
         boolean pre_assigned_tag = false;
         // An empty client tag is replaced by a generated one such as _$nm$_0. It is copied into
         // req_info too, and flagged so create_poller knows it was assigned here.
         if (forward_desc.request_tag.length == 0) {
            forward_desc.request_tag = nextTag();
            req_info.request_tag = forward_desc.request_tag;
            pre_assigned_tag = true;
         }
         
         // create forward record for this call
         final ForwardRecordHolder fwRecHolder = new ForwardRecordHolder();
         ReplyMessage reply = null;
         org.omg.CORBA.Object the_poller = null;
         try {
            // create_poller fills fwRecHolder.value. A duplicate tag becomes BAD_INV_ORDER, minor
            // 100, before anything is dispatched.
            the_poller = _agentS.create_poller(forward_desc, _isIIOP10Object, fwRecHolder, pre_assigned_tag);     
         } catch (DuplicatedRequestTag ex) {
            if (_orb.debug) {
               System.out.println("Caught exception while creating poller: " + ex.toString());
            }
            throw new org.omg.CORBA.BAD_INV_ORDER(100, CompletionStatus.COMPLETED_NO);
         }

         // The record is marked invoked and given the operation name before it is handed to the
         // dispatcher.
         fwRecHolder.value.setInvoked();
         fwRecHolder.value.setOperation(opName);

         // invoke forwarder
         _dispatcher.dispatch(fwRecHolder.value, message, _handler, opName);

         
         // synchronize if required
         org.omg.CORBA.portable.OutputStream out = null;
         // Waits only when the wait-reply property is set, the client sent a positive timeout, and
         // the call is two-way; wait_timeout goes unchanged to TimedWaiter.sleep.
         if (_propMap.isWaitReply() &&
             req_info.wait_timeout > 0 &&
             reply_expected) {
            final ForwardRecord fwdRec = fwRecHolder.value;
            final long  timeout = req_info.wait_timeout;

            fwdRec.setWaiterThread(Thread.currentThread());
            TimedWaiter w = 
               new TimedWaiter(
                  new WaitCondition() {
                        // Wakes on either a stored reply or destruction of the record, so a
                        // destroyed record does not keep the caller sleeping until the timeout.
                        public boolean evaluate() {
                           return (fwdRec.getReply() != null) ||
                              fwdRec.isDestroyed();
                        }
                     });

            w.sleep(timeout);

            // Destruction is checked before the reply, so a destroyed record raises
            // OBJECT_NOT_EXIST even if a reply was stored.
            if (fwdRec.isDestroyed()) {
               throw new org.omg.CORBA.OBJECT_NOT_EXIST("Proxy has been destroyed");
            }
            if (fwdRec.getReply() != null) {
               out = prepareReply(_agentS, fwdRec, _handler);
            }
         }

         // add a reply service context carrying the poller
         boolean more_event_expected = false;
         // The poller is advertised only for two-way calls with no reply recipient, or with
         // polling allowed (not callback-only and reply dropping at most 0). For example, with a
         // recipient and dropping 1 the result is false.
         if (out == null) {
            more_event_expected = reply_expected &&
               (_reply_recipient == null ||
                !_propMap.isCallBackOnly() && _propMap.replyDropping() <= 0);
         }
            
         if (more_event_expected) {
            // Tags the poller reference with a component built with 2 before it is placed in the
            // reply context.
            ComponentImpl comp = new ComponentImpl(2);
            ObjRefUtil.addComponent(the_poller, comp);
            
            NMContextData nm_context_data = new NMContextData();
            nm_context_data.the_poller(the_poller);
            com.mivotro.vbroker.CORBA.portable.OutputStream cdr_out =
               (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
            cdr_out.write_boolean(false); // big endian
            NMContextDataHelper.write(cdr_out, nm_context_data);
            // Uses the same context id as the incoming request context, carrying the poller
            // instead of a RequestInfo.
            ServiceContext sc2 = new ServiceContext(NMService.value,
               cdr_out.toByteArray());
            cdr_out.destroy();

            ((GiopProtocolAdapter.ResponseHandlerImpl)_handler).addReplyServiceContext(sc2);
         }

         if (out != null) {
            return out;
         } else {
            // a oneway request needs no poller, so destroy it
            if (!reply_expected) {
               // A oneway call never polls, so its poller is removed before NO_RESPONSE is thrown.
               _agentS.destroy_poller(fwRecHolder.value);
            }
            
            // otherwise the reply is left to the poller
            throw noResponseException;
         }
      }

      // generate next tag
      byte[] nextTag() {
         // The lock on _ids serializes the counter within this receiver. Past Integer.MAX_VALUE it
         // wraps, producing tags like _$nm$_-2147483648.
         synchronized (_ids) {
            return new StringBuffer("_$nm$_").
               append(String.valueOf(_nextTag++)).
               toString().getBytes();
         }
      }

      // prepare the reply to be sent back
      org.omg.CORBA.portable.OutputStream prepareReply(RequestAgentImpl agentS,
         ForwardRecord fwdRec,
         ResponseHandler _handler)
      {
         Object reply = fwdRec.getReply();

         // Any reply that is not a ReplyMessage is treated as an exception object below.
         ReplyMessage registered_reply = reply instanceof ReplyMessage ? (ReplyMessage)reply : null;

         // prepare the reply service context and send the
         // reply back to the client
         NMContextData nm_context_data = new NMContextData();
         // The reply context carries an empty replier name.
         nm_context_data.replier_name("");
         
         com.mivotro.vbroker.CORBA.portable.OutputStream cdr_out =
            (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
         cdr_out.write_boolean(false); // big endian
         NMContextDataHelper.write(cdr_out, nm_context_data);
         ServiceContext sc = new ServiceContext(NMService.value,
            cdr_out.toByteArray());
         cdr_out.destroy();

         ((GiopProtocolAdapter.ResponseHandlerImpl)_handler).addReplyServiceContext(sc);

         // In both branches the poller is destroyed before returning or throwing, since the reply
         // has now been delivered inline.
         if (reply instanceof ReplyMessage) {
            org.omg.CORBA.portable.OutputStream result =
               Forwarder.replyToReply(registered_reply, _handler);
            agentS.destroy_poller(fwdRec);
            return result;
         } else {
            RuntimeException theException;
            if (reply instanceof RuntimeException) {
               theException = (RuntimeException)reply;
            } else {
               // Non-runtime reply objects cannot be thrown unchecked, so they are reported as
               // UNKNOWN.
               theException = new org.omg.CORBA.UNKNOWN();
            }
            agentS.destroy_poller(fwdRec);
            throw theException;
         }
      }
   }

   // inner class for destroying the request proxy
   static class Destroyer extends DaemonThread
   {
      /**
       * The proxy is kept so the thread can reach its agent, group name, POA and ORB after destroy
       * has returned.
       */
      RequestProxyImpl _proxy;
      byte[] _recvrId;
      byte[] _thisId;

      Destroyer(RequestProxyImpl proxy, byte[] recvrId, byte[] thisId) {
         _proxy = proxy;
         _recvrId = recvrId;
         _thisId = thisId;
      }

      /**
       * Blocks until the agent's group map reports this group empty, then deactivates the receiver
       * (if any) and the proxy.
       */
      public void run() {
         // wait until all pollers are finished
         _proxy._agentS.groupMap.waitTillEmpty(_proxy._groupName);

         // deactivate itself and typed proxy
         try {
            if (_recvrId != null)
               _proxy._poa.deactivate_object(_recvrId);
            _proxy._poa.deactivate_object(_thisId);
         } catch (Exception e) {
            if (_proxy._orb.debug) e.printStackTrace();
         }
      }
   }
}
