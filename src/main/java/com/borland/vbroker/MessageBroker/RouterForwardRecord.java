package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.MessageRouting.RequestInfo;
import org.omg.MessageRouting.Router;

/**
 * Forward record that sends the request through a MessageRouting Router and not straight to the
 * target.
 */
public 
class RouterForwardRecord extends ForwardRecord {
   private Router _router;
   RouterStubDelegate _delegate;

   public RouterForwardRecord(ORB orb, org.omg.CORBA.Object root,
      RequestDesc desc, Router router)
   {
      super(orb, root, desc);

      _router = router;
   }

   protected ForwardRecord bindRecord(com.mivotro.vbroker.CORBA.Object target,
      ServerThreadInfo info)
   {
      // wrap the stub's IOR in a router delegate
      Delegate delegate = (Delegate)((ObjectImpl)target)._get_delegate();
      _delegate = new RouterStubDelegate(_orb, delegate.ior_value(target), _router);

      // The attribute is removed once it has been read, so the policies apply to this delegate
      // only and are not picked up again later on the same thread.
      byte[] invoqPolicies = (byte[])info.getAttribute("INVOCATION_POLICIES");
      if (invoqPolicies != null) {
         // consume the INVOCATION_POLICIES attribute and apply it
         // to the router delegate
         info.removeAttribute("INVOCATION_POLICIES");
         set_policy_overrides(_delegate, invoqPolicies);
      }
      
      // set router delegate to the stub
      ((ObjectImpl)target)._set_delegate(_delegate);

      return this;
   }

   public ReplyMessage invoke(RequestMessage message, ServerThreadInfo info) {
      RequestInfo req = _delegate.request(_target, message, info);

      // Each RemarshalException (a forward from the router) rebuilds the request against the new
      // IOR and retries. Any other exception is printed and passed on to the caller.
      while (true) {
         try {
            return _delegate.invoke(req);
         } catch (RemarshalException ex) {
            req = _delegate.request(_target, message, info);
         } catch (Exception ex) {
            ex.printStackTrace();
            if (ex instanceof RuntimeException) {
               throw (RuntimeException)ex;
            }
            throw new org.omg.CORBA.UNKNOWN(ex.toString());
         }
      }
   }

   public String toString() {
      return "RouterForwardRecord[" + _delegate.toString() + "]";
   }
}
