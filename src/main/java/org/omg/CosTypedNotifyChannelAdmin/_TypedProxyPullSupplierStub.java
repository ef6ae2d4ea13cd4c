/*
 * Client-side proxy for a typed pull-supplier object in a notification channel.
 * connect_typed_pull_consumer is the only operation marshalled here, and it uses the same retry
 * loop as the other generated stubs. A remote call sends a request and maps AlreadyConnected from
 * the reply. A colocated call goes straight to the servant between _servant_preinvoke and
 * _servant_postinvoke. The pull, try_pull, disconnect, subscription and typed-supplier operations
 * are forwarded to helper stubs that _set_delegate builds on the caller's delegate, so those
 * methods need _set_delegate to have run first.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.AlreadyConnectedHelper;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumer;
import org.omg.CosEventComm.PullConsumerHelper;
import org.omg.CosEventComm.PullSupplier;
import org.omg.CosEventComm._PullSupplierStub;
import org.omg.CosNotification.EventType;
import org.omg.CosNotifyChannelAdmin._ProxySupplierStub;
import org.omg.CosNotifyComm.InvalidEventType;
import org.omg.CosNotifyComm.NotifySubscribe;
import org.omg.CosNotifyComm._NotifySubscribeStub;
import org.omg.CosTypedNotifyComm.TypedPullSupplier;
import org.omg.CosTypedNotifyComm._TypedPullSupplierStub;

public class _TypedProxyPullSupplierStub extends _ProxySupplierStub implements TypedProxyPullSupplier {

  private static String[] __ids = {"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullSupplier:1.0", "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0", "IDL:omg.org/CosNotification/QoSAdmin:1.0", "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0", "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0", "IDL:omg.org/CosEventComm/PullSupplier:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};
  static java.lang.Class typedProxyPullSupplierOperationsClass = null;
    /**
     * Passed to _servant_preinvoke so that a colocated servant is reached as
     * TypedProxyPullSupplierOperations.
     */
    public static final java.lang.Class _opsClass;

    static {
        if (typedProxyPullSupplierOperationsClass == null)
           typedProxyPullSupplierOperationsClass = 
             classForName("org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplierOperations");
        _opsClass = typedProxyPullSupplierOperationsClass;
    }
  public String[] _ids() {
    return __ids;
  }

  /**
   * Gives the proxy the pull consumer it will serve; the loop repeats on RemarshalException or
   * when no colocated servant is supplied. Only AlreadyConnected is mapped to a typed exception,
   * and any other user exception id raises UNKNOWN.
   */
  public void connect_typed_pull_consumer(PullConsumer val) throws AlreadyConnected {
  while (true) {
    if (!this._is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("connect_typed_pull_consumer", true);
        PullConsumerHelper.write(_out, val);
        _in = _invoke(_out);
         return;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        if (_id.equals(AlreadyConnectedHelper.id())) {
          throw AlreadyConnectedHelper.read(_ex.getInputStream());
        }
        else {
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
      } catch (RemarshalException _rx) {
      } finally {
        _releaseReply(_in);
      }
    }
    else {
      // A null result means local dispatch is unavailable on this attempt; continue goes back and
      // checks _is_local again.
      ServantObject _so = _servant_preinvoke("connect_typed_pull_consumer", _opsClass);
      if (_so == null) {
        continue;
      }
      TypedProxyPullSupplierOperations _self = (TypedProxyPullSupplierOperations) _so.servant;
      try {
        _self.connect_typed_pull_consumer(val);
        // Only ServantObjectExt carries completion callbacks, so a plain ServantObject skips the
        // notification.
        if (_so instanceof ServantObjectExt)
          ((ServantObjectExt)_so).normalCompletion();
      }
      catch (org.omg.CosEventChannelAdmin.AlreadyConnected _ex) {
        if (_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (RuntimeException _ex) {
        if (_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (Error _ex) {
        if (_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      finally {
        // Runs on return and on every rethrow, matching each successful preinvoke.
        _servant_postinvoke(_so);
      }
      return;
    }
  }
  }

  // orb redirect begin 
  public TypedPullSupplier __org_omg_CosTypedNotifyComm_TypedPullSupplier;
  public org.omg.CosTypedEventComm.TypedPullSupplier __org_omg_CosTypedEventComm_TypedPullSupplier;
  public PullSupplier __org_omg_CosEventComm_PullSupplier;
  public NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;

  /**
   * Wires four helper stubs to the same delegate as this one, so the forwarded pull, subscription
   * and typed-supplier calls below reach the same remote or local object; each call replaces them.
   */
  public void _set_delegate(Delegate delegate) 
  {
    super._set_delegate(delegate);
    
    __org_omg_CosTypedNotifyComm_TypedPullSupplier = 
       new _TypedPullSupplierStub();
    ((ObjectImpl)__org_omg_CosTypedNotifyComm_TypedPullSupplier)._set_delegate(delegate);
    __org_omg_CosTypedEventComm_TypedPullSupplier = 
       new org.omg.CosTypedEventComm._TypedPullSupplierStub();
    ((ObjectImpl)__org_omg_CosTypedEventComm_TypedPullSupplier)._set_delegate(delegate);
    __org_omg_CosEventComm_PullSupplier = 
       new _PullSupplierStub();
    ((ObjectImpl)__org_omg_CosEventComm_PullSupplier)._set_delegate(delegate);
    __org_omg_CosNotifyComm_NotifySubscribe = 
       new _NotifySubscribeStub();
    ((ObjectImpl)__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(delegate);
  }

  public void subscription_change( EventType[] param0, EventType[] param1 ) 
      throws InvalidEventType 
  {
    // An InvalidEventType thrown by the subscribe stub is passed straight through.
    __org_omg_CosNotifyComm_NotifySubscribe.subscription_change( param0, param1 );
  }
  
  public void disconnect_pull_supplier()
  {
    __org_omg_CosEventComm_PullSupplier.disconnect_pull_supplier();
  }

  /**
   * Both pull forms go through the CosEventComm PullSupplier stub; under the standard CosEventComm
   * contract, try_pull does not block and sets the holder to say whether an event was returned.
   */
  public Any try_pull( BooleanHolder param0 ) throws Disconnected 
  {
    return __org_omg_CosEventComm_PullSupplier.try_pull( param0 );
  }

  public Any pull() throws Disconnected 
  {
    return __org_omg_CosEventComm_PullSupplier.pull();
  }

  public org.omg.CORBA.Object get_typed_supplier( ) 
  {
    // Answered by the CosTypedEventComm stub, which returns the plain object reference of the
    // typed supplier.
    return __org_omg_CosTypedEventComm_TypedPullSupplier.get_typed_supplier( );
  }
  
  // orb redirect end
    static java.lang.Class classForName(java.lang.String className)
    	{
   	 try
   	     {
    	      // A missing class is rethrown as NoClassDefFoundError because the checked exception
    	      // cannot leave the static initializer.
    	      return java.lang.Class.forName(className); 
    	     }
   	 catch(ClassNotFoundException ex)
    	     {
    	      throw new NoClassDefFoundError(ex.getMessage());
    	     } 
    	} 
}
