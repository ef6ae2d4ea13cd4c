/*
 * Client-side proxy for a typed pull-consumer object in a notification channel. Callers can reach
 * the object across the ORB or, when it lives in the same process, directly on its servant. The
 * connect, suspend and resume operations share one loop. A remote call marshals a request and
 * waits for the reply. A local call runs between _servant_preinvoke and _servant_postinvoke.
 * Either path starts over when marshalling must be redone or no servant is returned. _set_delegate
 * points three helper stubs at the same delegate, and disconnect_pull_consumer and offer_change
 * forward to them, so those two methods work only after a delegate has been set.
 */
package org.omg.CosTypedNotifyChannelAdmin;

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
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventChannelAdmin.TypeErrorHelper;
import org.omg.CosNotification.EventType;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActiveHelper;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactiveHelper;
import org.omg.CosNotifyChannelAdmin.NotConnected;
import org.omg.CosNotifyChannelAdmin.NotConnectedHelper;
import org.omg.CosNotifyChannelAdmin._ProxyConsumerStub;
import org.omg.CosNotifyComm.InvalidEventType;
import org.omg.CosNotifyComm.NotifyPublish;
import org.omg.CosNotifyComm.PullConsumer;
import org.omg.CosNotifyComm._NotifyPublishStub;
import org.omg.CosNotifyComm._PullConsumerStub;
import org.omg.CosTypedEventComm.TypedPullSupplier;
import org.omg.CosTypedEventComm.TypedPullSupplierHelper;

public class _TypedProxyPullConsumerStub extends _ProxyConsumerStub implements TypedProxyPullConsumer {

  /**
   * Repository ids this object answers to, with the most derived interface first and its inherited
   * interfaces after it; _ids returns this same array object, not a copy.
   */
  private static String[] __ids = {"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullConsumer:1.0", "IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0", "IDL:omg.org/CosNotification/QoSAdmin:1.0", "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", "IDL:omg.org/CosNotifyComm/PullConsumer:1.0", "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0", "IDL:omg.org/CosEventComm/PullConsumer:1.0"};
  static java.lang.Class typedProxyPullConsumerOperationsClass = null;
    /**
     * Interface handed to _servant_preinvoke so that a colocated servant is reached as
     * TypedProxyPullConsumerOperations; it is assigned once, when the class is initialized.
     */
    public static final java.lang.Class _opsClass;
    
    static {
       // Loads the operations interface by name; if the class cannot be found, classForName throws
       // NoClassDefFoundError and class initialization fails.
       if (typedProxyPullConsumerOperationsClass == null) 
           typedProxyPullConsumerOperationsClass = 
             classForName("org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations");
       _opsClass = typedProxyPullConsumerOperationsClass;
    }
  public String[] _ids() {
    return __ids;
  }

  /**
   * Passes in the typed pull supplier this proxy should pull from. On the remote path,
   * AlreadyConnected and TypeError replies are rebuilt as those exceptions; on the local path, the
   * servant's exceptions are reported to the ServantObject and then propagate unchanged.
   */
  public void connect_typed_pull_supplier(TypedPullSupplier val) throws AlreadyConnected, TypeError {
  // The loop ends only by return or throw; it repeats after a RemarshalException or when no local
  // servant is supplied.
  while (true) {
    // _is_local is checked again on each pass, so a retry can move between the remote path and the
    // colocated path.
    if (!this._is_local()) {
      InputStream _in = null;
      try {
        // The true argument asks for a reply, so _invoke waits until the server answers or the
        // call fails.
        OutputStream _out = _request("connect_typed_pull_supplier", true);
        // The argument must be written into the request stream before _invoke sends it.
        TypedPullSupplierHelper.write(_out, val);
        _in = _invoke(_out);
        return;
      } catch (ApplicationException _ex) {
        // The repository id carried by the reply decides which user exception is read back from
        // the reply stream.
        String _id = _ex.getId();
        if (_id.equals(AlreadyConnectedHelper.id())) {
          throw AlreadyConnectedHelper.read(_ex.getInputStream());
        }
        else if (_id.equals(TypeErrorHelper.id())) {
          throw TypeErrorHelper.read(_ex.getInputStream());
        }
        else {
          // Any other id cannot be turned into one of the declared checked exceptions, so it
          // surfaces as the system exception UNKNOWN with the id in its message.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
      } catch (RemarshalException _rx) {
      } finally {
        // Runs on every exit, including the remarshal retry, so the reply stream is released; _in
        // is still null if the failure came before a reply arrived.
        _releaseReply(_in);
      }
    }
    else {
      // Asks the ORB for the colocated servant, typed against _opsClass; a null result means local
      // dispatch is not possible on this pass, so the loop checks _is_local again.
      ServantObject _so = _servant_preinvoke("connect_typed_pull_supplier", _opsClass);
      if (_so == null) {
        continue;
      }
      // The cast holds because _servant_preinvoke was given the operations interface class.
      TypedProxyPullConsumerOperations _self = (TypedProxyPullConsumerOperations) _so.servant;
      try {
        _self.connect_typed_pull_supplier(val);
        // Only ServantObjectExt has completion callbacks, hence the instanceof test before telling
        // the ORB how the direct call ended.
        if ( _so instanceof ServantObjectExt)
          ((ServantObjectExt)_so).normalCompletion();
      }
      catch (org.omg.CosEventChannelAdmin.AlreadyConnected _ex) {
        if ( _so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (org.omg.CosEventChannelAdmin.TypeError _ex) {
        if ( _so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (RuntimeException _ex) {
        // Unchecked exceptions and errors are also reported to the ServantObject before they are
        // rethrown unchanged, so the ORB learns of these outcomes as well.
        if ( _so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (Error _ex) {
        if ( _so instanceof ServantObjectExt)
          ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      finally {
        // Matches the successful preinvoke whether the servant returned or threw.
        _servant_postinvoke(_so);
      }
      // Reached only after a normal servant return; this leaves the retry loop.
      return;
    }
  }
  }

  /**
   * Same dispatch loop with no arguments; on the remote path, ConnectionAlreadyInactive and
   * NotConnected are rebuilt from the reply, and any other user exception id becomes UNKNOWN.
   */
  public void suspend_connection() throws ConnectionAlreadyInactive, NotConnected {
  while (true) {
    if (!this._is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("suspend_connection", true);
        _in = _invoke(_out);
        return;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        if (_id.equals(ConnectionAlreadyInactiveHelper.id())) {
          throw ConnectionAlreadyInactiveHelper.read(_ex.getInputStream());
        }
        else if (_id.equals(NotConnectedHelper.id())) {
          throw NotConnectedHelper.read(_ex.getInputStream());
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
      ServantObject _so = _servant_preinvoke("suspend_connection", _opsClass);
      if (_so == null) {
        continue;
      }
      TypedProxyPullConsumerOperations _self = (TypedProxyPullConsumerOperations) _so.servant;
      try {
        _self.suspend_connection();
	if ( _so instanceof ServantObjectExt)
         ((ServantObjectExt)_so).normalCompletion();
      }
      catch (ConnectionAlreadyInactive _ex) {
 	if ( _so instanceof ServantObjectExt)
        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (NotConnected _ex) {
	if ( _so instanceof ServantObjectExt)
        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (RuntimeException _ex) {
        if ( _so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      catch (Error _ex) {
        if ( _so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(_ex);
        throw _ex;
      }
      finally {
        _servant_postinvoke(_so);
      }
      return;
    }
  }
  }

  /**
   * Counterpart of suspend_connection: the remote path maps ConnectionAlreadyActive and
   * NotConnected, and the local path reports them and then rethrows them as they are.
   */
  public void resume_connection() throws ConnectionAlreadyActive, NotConnected {
  while (true) {
    if (!this._is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("resume_connection", true);
        _in = _invoke(_out);
        return;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        if (_id.equals(ConnectionAlreadyActiveHelper.id())) {
          throw ConnectionAlreadyActiveHelper.read(_ex.getInputStream());
        }
        else if (_id.equals(NotConnectedHelper.id())) {
          throw NotConnectedHelper.read(_ex.getInputStream());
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
      ServantObject _so = _servant_preinvoke("resume_connection", _opsClass);
      if (_so == null) {
        continue;
      }
      TypedProxyPullConsumerOperations _self = (TypedProxyPullConsumerOperations) _so.servant;
      try {
        _self.resume_connection();
        if (_so instanceof ServantObjectExt)
          ((ServantObjectExt)_so).normalCompletion();
      }
      catch (ConnectionAlreadyActive _ex) {
        if (_so instanceof ServantObjectExt)
          ((ServantObjectExt)_so).exceptionalCompletion(_ex);
         throw _ex;
      }
      catch (NotConnected _ex) {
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
        _servant_postinvoke(_so);
      }
      return;
    }
  }
  }

  // orb redirect begin 
  public PullConsumer __org_omg_CosNotifyComm_PullConsumer;
  public NotifyPublish __org_omg_CosNotifyComm_NotifyPublish;
  public org.omg.CosEventComm.PullConsumer __org_omg_CosEventComm_PullConsumer;

  /**
   * Besides setting this stub's own delegate, builds three helper stubs on the same delegate so
   * that calls made through them reach the same target object; those fields stay null until this
   * runs, and each call replaces them.
   */
  public void _set_delegate(Delegate delegate) 
  {
    super._set_delegate(delegate);
    
    __org_omg_CosNotifyComm_PullConsumer = 
       new _PullConsumerStub();
    ((ObjectImpl)__org_omg_CosNotifyComm_PullConsumer)._set_delegate(delegate);
    __org_omg_CosNotifyComm_NotifyPublish = 
       new _NotifyPublishStub();
    ((ObjectImpl)__org_omg_CosNotifyComm_NotifyPublish)._set_delegate(delegate);
    __org_omg_CosEventComm_PullConsumer = 
       new org.omg.CosEventComm._PullConsumerStub();
    ((ObjectImpl)__org_omg_CosEventComm_PullConsumer)._set_delegate(delegate);
  }

  public void disconnect_pull_consumer() 
  {
    // Forwarded to the CosEventComm pull-consumer stub, which does its own marshalling over the
    // shared delegate.
    __org_omg_CosEventComm_PullConsumer.disconnect_pull_consumer();
  }
  
  public void offer_change( EventType[] param0, EventType[] param1 ) throws 
      InvalidEventType 
  {
    // Passed through unchanged; an InvalidEventType thrown by the publish stub reaches the caller
    // as it is.
    __org_omg_CosNotifyComm_NotifyPublish.offer_change( param0, param1 );
  }

  // orb redirect end

    static java.lang.Class classForName(java.lang.String className)
    	{
   	 // ClassNotFoundException is checked and cannot leave a static initializer, so it is rethrown
   	 // as NoClassDefFoundError with the same message.
   	 try
   	     {
    	      return java.lang.Class.forName(className); 
    	     }
   	 catch(ClassNotFoundException ex)
    	     {
    	      throw new NoClassDefFoundError(ex.getMessage());
    	     } 
    	} 
}
