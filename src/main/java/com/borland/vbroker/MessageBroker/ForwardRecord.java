/*
 * Tracks one asynchronous request that is forwarded to its target. It holds the request
 * descriptor, the target object, its property map, an invoked flag, a reply slot and the thread
 * waiting for the reply. bind stores the request message and rebinds the target through a new
 * StubDelegate built from the target's IOR, applying any rebind policy found in the thread info.
 * invoke then sends the stored request through that delegate. The reply slot and the destroyed
 * flag are read and written under the record's lock, and removeReply marks the record destroyed
 * and interrupts any waiter.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.Messaging.PolicyValue;
import org.omg.Messaging.PolicyValueSeqHelper;
import org.omg.Messaging.RebindModeHelper;

public class ForwardRecord
{
   ORB _orb;
   StubDelegate _delegate;
   org.omg.CORBA.Object _target;
   org.omg.CORBA.Object _asyncRequest;
   boolean _invoked;
   boolean _isDestroyed;
   RequestMessage _request;
   RequestDesc _desc;
   PropertyMap _propMap;
   /**
    * Null means no reply has been stored, either yet or since removeReply ran.
    */
   Object _reply = null;
   String _operation;
   Thread _waiterThread;
   Long _oidL;
   boolean _anonTag = false;
   /**
    * Set to the creation time, then reset to the invocation time by setInvoked. lastInvokationTime
    * returns it.
    */
   long _time;

   ForwardRecord()
   {
   }

   public ForwardRecord( ORB orb, org.omg.CORBA.Object asyncRequest,
                         RequestDesc desc )
   {
      _orb = orb;
      _asyncRequest = asyncRequest;
      _desc = desc;
      _target = desc.target;
      // The request's properties are wrapped once here, and propMap returns this same map.
      _propMap = new PropertyMap( desc.properties );
      _isDestroyed = false;
      _time = System.currentTimeMillis();
   }

   protected long lastInvokationTime()
   { return _time; }

   public void setWaiterThread(Thread t)
   { _waiterThread = t; }

   public Thread getWaiterThread()
   { return _waiterThread; }

   /**
    * The waiter reference is cleared after the interrupt, so a second call does not interrupt that
    * thread again once it has moved on to other work.
    */
   public synchronized void wakeUpReplyWaiter()
   {
      if( _waiterThread != null ) {
         _waiterThread.interrupt();
         _waiterThread = null;
      }
   }

   public void setAnonTag(boolean b)
   { _anonTag = b; }

   public boolean isAnonTag()
   { return _anonTag; }

   public void setInvoked()
   { _invoked = true;  _time = System.currentTimeMillis(); }

   public boolean getInvoked()
   { return _invoked; }

   public org.omg.CORBA.Object asyncRequest()
   { return _asyncRequest; }

   public RequestDesc requestDesc()
   { return _desc; }

   public PropertyMap propMap()
   { return _propMap; }

   public synchronized void setReply(Object reply)
   { _reply = reply; }

   public synchronized Object getReply()
   { return _reply; }

   /**
    * The reply is cleared and the record marked destroyed before the waiter is woken, so the woken
    * thread sees the destroyed state when it checks again.
    */
   public synchronized void removeReply()
   { _reply = null;  _isDestroyed = true;  wakeUpReplyWaiter(); }

   public synchronized boolean isDestroyed()
   { return _isDestroyed; }

   public String getOperation()
   { return _operation; }

   public void setOperation(String opName)
   { _operation = opName; }

   public void setOid(Long oidL)
   { _oidL = oidL; }

   public Long getOid()
   { return _oidL; }

   /**
    * For GIOP versions other than 1.2 the record binds directly. For 1.2, only target addressing
    * discriminators 0 to 2 are accepted, and any other value raises MARSHAL.
    */
   protected ForwardRecord connectRecord(RequestMessage message, ServerThreadInfo info)
   {
      try
      {
         // 258 is GIOP version 1.2
         if( message.version() != 258 )
         {
            return bindRecord((com.mivotro.vbroker.CORBA.Object)_target, info);
         }
         else
         {
            try
            {
               switch( message.target()._discriminator() )
               {
                  case 0:
                  case 1:
                  case 2:
                     return bindRecord((com.mivotro.vbroker.CORBA.Object)_target, info);
                  default:
                     throw new MARSHAL("Invalid addressing mode");
               }
            }
            catch(OBJECT_NOT_EXIST ex)
            {
               throw ex;
            }
         }
      }
      catch (java.lang.NullPointerException ex)
      { throw new NO_RESOURCES(ex.toString()); }
      catch (OutOfMemoryError err) {
         // After an OutOfMemoryError the method runs System.gc() and calls itself again, as many
         // times as the error recurs.
         System.gc();
         return connectRecord(message, info);
      }
   }

   protected ForwardRecord bindRecord(com.mivotro.vbroker.CORBA.Object objRef, ServerThreadInfo info)
   {
      // The target's current delegate is used only to read its IOR. A new StubDelegate built from
      // that IOR then replaces it on the target.
      Delegate delegate = (Delegate)((ObjectImpl)objRef)._get_delegate();
      _delegate = new StubDelegate( _orb, delegate.ior_value( objRef ) );

      byte[] policies = (byte[])info.getAttribute("INVOCATION_POLICIES");
      if( policies != null )
      {
         // The policies attribute is removed from the thread info before it is applied, so it
         // affects only this bind.
         info.removeAttribute("INVOCATION_POLICIES");
         set_policy_overrides( _delegate, policies );
      }

      ((ObjectImpl)objRef)._set_delegate( _delegate );
      objRef._bind();
      if(_orb.debug)
          _orb.println( "bindRecord: " + objRef );

      // Returns this record, which is what connectRecord returns.
      return this;
   }

   public void bind( RequestMessage message, ServerThreadInfo info )
   {
      // bind must run before invoke, because invoke uses the _request and _delegate set here.
      _request = message;
      connectRecord(_request, info);
   }

   // invoke.. delegate.request and then delegate.invoke and then check for remarshal

   public ReplyMessage invoke( RequestMessage REQmessage, ServerThreadInfo info )
   {
     // The request is built from the message stored by bind. After a RemarshalException a fresh
     // request is built and the loop tries again, ending only with a reply or with some other
     // exception.
     RequestMessage localRequest =
       _delegate.request( _target, _request, info );

     while (true)
     {
       try
       {
         return _delegate.invoke( _target, localRequest );
       }
       catch (RemarshalException ex)
       {
         localRequest = _delegate.request( _target, _request, info );
       }
     }
   }

   protected void set_policy_overrides( Delegate delegate, byte[] policies )
   {
      DelegateImpl delegateImpl = (DelegateImpl )delegate;

      InputStream in1 = _orb.create_input_stream(policies);
      // The blob is an encapsulation: a leading boolean sets the byte order, then a sequence of
      // PolicyValue follows. Each pvalue is itself an encapsulation with its own byte-order flag.
      in1.byteOrder(in1.read_boolean());
      PolicyValue pv[] = PolicyValueSeqHelper.read(in1);

      InputStream in = null;
      for( int i = 0; i < pv.length; i++ )
      {
        switch( pv[i].ptype )
        {
          // Only the rebind policy is handled. Entries of other types are skipped.
          case org.omg.Messaging.REBIND_POLICY_TYPE.value:
            in = _orb.create_input_stream( pv[i].pvalue );
            in.byteOrder(in.read_boolean());
            short value1 = RebindModeHelper.read( in );
            in = null;

            Any any = _orb.create_any();
            RebindModeHelper.insert( any, value1 );

            Policy policy = null;
            try
            {
              // A PolicyError leaves the override unset without any report.
              policy = _orb.create_policy(org.omg.Messaging.REBIND_POLICY_TYPE.value, any);
              delegateImpl.policyHelper().set_policy_overrides(
                  new Policy[]{policy}, SetOverrideType.ADD_OVERRIDE);

              if(_orb.debug)
                  _orb.println( "Setting Rebind Policy " + value1 + " on the forward object" );
            }
            catch( PolicyError ex ) { ; }
            // Returns after the first rebind entry, so any later entries are never read.
            return;
        }
      }
   }

    /**
     * Relies on bind having run, because _delegate is first set in bindRecord.
     */
    public String toString()
    { return "ForwardRecord[" + _delegate.toString() + "]"; }
}
