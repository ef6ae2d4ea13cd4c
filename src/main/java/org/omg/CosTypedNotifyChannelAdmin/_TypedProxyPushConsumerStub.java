/*
 * Client-side CORBA stub for a typed notification proxy push consumer. connect_typed_push_supplier
 * is marshalled here: a remote call goes out as a request through the ORB delegate, and a
 * co-located call goes straight to the servant between _servant_preinvoke and _servant_postinvoke.
 * offer_change, push, disconnect_push_consumer and get_typed_consumer are instead forwarded to
 * helper stubs that _set_delegate creates and binds to the same delegate. Those helper fields stay
 * null until _set_delegate has run, so the forwarding methods depend on it being called first.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.AlreadyConnectedHelper;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosEventComm.PushSupplier;
import org.omg.CosEventComm.PushSupplierHelper;
import org.omg.CosEventComm._PushConsumerStub;
import org.omg.CosNotification.EventType;
import org.omg.CosNotifyChannelAdmin._ProxyConsumerStub;
import org.omg.CosNotifyComm.InvalidEventType;
import org.omg.CosNotifyComm.NotifyPublish;
import org.omg.CosTypedNotifyComm.TypedPushConsumer;

public class _TypedProxyPushConsumerStub extends _ProxyConsumerStub
    implements TypedProxyPushConsumer
{

    /**
     * Returns the shared static array itself, so every instance reports the same repository ids.
     */
    public String[] _ids ()
    {
	return __ids;
    }

    public void connect_typed_push_supplier (PushSupplier push_supplier) throws AlreadyConnected
    {
	// The loop only repeats when a remote call raises RemarshalException or no local servant is
	// available; each pass checks _is_local again.
	while (true)
	{
	    if (!_is_local ())
	    {
		InputStream _in = null;
		try
		{
		    @SuppressWarnings("deprecation")
			OutputStream _out = _request ("connect_typed_push_supplier", true);
		    PushSupplierHelper.write (_out, push_supplier);
		    // Keeping the reply in _in lets the finally block release it, including after a normal
		    // return.
		    _in = _invoke (_out);
		    return;
	        }
		catch (ApplicationException _ax)
		{
		    // User exceptions are matched by repository id; only AlreadyConnected is declared, so
		    // a reply with any other id X is rethrown as UNKNOWN with the message "Unexpected User
		    // Exception: X".
		    String _id = _ax.getId ();
		    if (_id.equals (AlreadyConnectedHelper.id ()))
		    {
			throw AlreadyConnectedHelper.read (_ax.getInputStream ());
		    }
		    else
		        throw new UNKNOWN ("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException _rx)
		{
		}
		finally
		{
		    // Runs on every exit path, with _in still null when the request failed before a reply
		    // arrived.
		    _releaseReply (_in);
		}
	    } //if
	    else
	    {
/* Begin shortcut */
		ServantObject _so = _servant_preinvoke ("connect_typed_push_supplier", _opsClass);
		// A null ServantObject means the servant cannot be used locally right now, so the whole
		// dispatch is tried again.
		if (_so == null)
		    continue;
		TypedProxyPushConsumerOperations _self = (TypedProxyPushConsumerOperations) _so.servant;
		try {
		    try {
			// Direct call on the servant: the argument is passed as a Java reference with no
			// marshalling.
			_self.connect_typed_push_supplier (push_supplier);

			/* only reached if no exception is thrown */
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).normalCompletion ();
		    } catch (final AlreadyConnected e) {
			// An extended ServantObject is told of each failure before the same exception is
			// rethrown to the caller.
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    } catch (final RuntimeException e) {
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    } catch (final Error e) {
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    }
		} finally {
		    // Always paired with the preinvoke above, whether the servant call returned or threw.
		    _servant_postinvoke (_so);
		}
		return;

/* End shortcut */
	    }
	} //while
    } //connect_typed_push_supplier


    public void _set_delegate (org.omg.CORBA.portable.Delegate delegate)
    {
	super._set_delegate (delegate);
	// Each helper stub gets the same delegate, so forwarded calls reach the same target object as
	// this stub.
	this.__org_omg_CosTypedNotifyComm_TypedPushConsumer = new org.omg.CosTypedNotifyComm._TypedPushConsumerStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosTypedNotifyComm_TypedPushConsumer)._set_delegate (delegate);
	this.__org_omg_CosTypedEventComm_TypedPushConsumer = new org.omg.CosTypedEventComm._TypedPushConsumerStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosTypedEventComm_TypedPushConsumer)._set_delegate (delegate);
	this.__org_omg_CosEventComm_PushConsumer = new _PushConsumerStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosEventComm_PushConsumer)._set_delegate (delegate);
	this.__org_omg_CosNotifyComm_NotifyPublish = new org.omg.CosNotifyComm._NotifyPublishStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosNotifyComm_NotifyPublish)._set_delegate (delegate);
    }

    public void offer_change (EventType[] _p0, EventType[] _p1) throws InvalidEventType
    {
	__org_omg_CosNotifyComm_NotifyPublish.offer_change (_p0, _p1);
    }

    public void disconnect_push_consumer ()
    {
	__org_omg_CosEventComm_PushConsumer.disconnect_push_consumer ();
    }

    public void push (Any _p0) throws Disconnected
    {
	__org_omg_CosEventComm_PushConsumer.push (_p0);
    }

    public org.omg.CORBA.Object get_typed_consumer ()
    {
	return __org_omg_CosTypedEventComm_TypedPushConsumer.get_typed_consumer ();
    }

    /**
     * The most derived interface comes first, followed by every inherited interface this stub
     * answers for.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushConsumer:1.0",
	"IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0",
	"IDL:omg.org/CosNotification/QoSAdmin:1.0", 
	"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
	"IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0",
	"IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0", 
	"IDL:omg.org/CosEventComm/PushConsumer:1.0", 
	"IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"
    };

    public TypedPushConsumer __org_omg_CosTypedNotifyComm_TypedPushConsumer;

    public org.omg.CosTypedEventComm.TypedPushConsumer __org_omg_CosTypedEventComm_TypedPushConsumer;

    public PushConsumer __org_omg_CosEventComm_PushConsumer;

    public NotifyPublish __org_omg_CosNotifyComm_NotifyPublish;

    /**
     * Resolved once at class initialisation and passed to _servant_preinvoke so the local servant
     * can be checked against the operations interface.
     */
    public final static java.lang.Class _opsClass = (_TypedProxyPushConsumerStub.opsClassCache == null ? _TypedProxyPushConsumerStub.opsClassCache = _TypedProxyPushConsumerStub.loadClass("org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumerOperations") : _TypedProxyPushConsumerStub.opsClassCache);
    static java.lang.Class opsClassCache;
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (final java.lang.ClassNotFoundException ex) {
			// Turns a missing class into an Error, which makes initialisation of this stub class
			// fail.
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
} //class _TypedProxyPushConsumerStub
