/*
 * Client-side CORBA stub for a typed notification proxy push supplier.
 * connect_typed_push_consumer, suspend_connection and resume_connection are marshalled here, each
 * with the same loop: a remote request through the ORB delegate, or, when co-located, a direct
 * servant call between _servant_preinvoke and _servant_postinvoke. disconnect_push_supplier and
 * subscription_change go to helper stubs that _set_delegate creates and binds to the same
 * delegate. Until _set_delegate has run those helper fields are null, so it must come before any
 * forwarded call.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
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
import org.omg.CosNotifyChannelAdmin._ProxySupplierStub;
import org.omg.CosNotifyComm.InvalidEventType;
import org.omg.CosNotifyComm.NotifySubscribe;
import org.omg.CosNotifyComm.PushSupplier;
import org.omg.CosTypedEventComm.TypedPushConsumer;
import org.omg.CosTypedEventComm.TypedPushConsumerHelper;

public class _TypedProxyPushSupplierStub extends _ProxySupplierStub
    implements TypedProxyPushSupplier
{

    /**
     * Returns the static array itself rather than a copy, so all instances share it.
     */
    public String[] _ids ()
    {
	return __ids;
    }

    public void connect_typed_push_consumer (TypedPushConsumer push_consumer) throws AlreadyConnected, TypeError
    {
	// Leaves the loop only by returning or throwing; RemarshalException on the remote side and a
	// null ServantObject on the local side both start another pass, which re-checks _is_local.
	while (true)
	{
	    if (!_is_local ())
	    {
		InputStream _in = null;
		try
		{
		    @SuppressWarnings("deprecation")
			OutputStream _out = _request ("connect_typed_push_consumer", true);
		    TypedPushConsumerHelper.write (_out, push_consumer);
		    // The reply stream is held in _in only so the finally block can release it; the
		    // operation returns nothing.
		    _in = _invoke (_out);
		    return;
	        }
		catch (ApplicationException _ax)
		{
		    // Two user exceptions are declared, so the id picks between them: AlreadyConnected or
		    // TypeError are rebuilt from the reply stream, and any other id Y becomes UNKNOWN with
		    // the message "Unexpected User Exception: Y".
		    String _id = _ax.getId ();
		    if (_id.equals (AlreadyConnectedHelper.id ()))
		    {
			throw AlreadyConnectedHelper.read (_ax.getInputStream ());
		    }
		    else
		        if (_id.equals (TypeErrorHelper.id ()))
			{
			    throw TypeErrorHelper.read (_ax.getInputStream ());
			}
			else
			    throw new UNKNOWN ("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException _rx)
		{
		}
		finally
		{
		    // Also runs when _in is still null because the request failed before a reply was read.
		    _releaseReply (_in);
		}
	    } //if
	    else
	    {
/* Begin shortcut */
		ServantObject _so = _servant_preinvoke ("connect_typed_push_consumer", _opsClass);
		// With no local servant available, the loop goes round again instead of calling through a
		// null reference.
		if (_so == null)
		    continue;
		TypedProxyPushSupplierOperations _self = (TypedProxyPushSupplierOperations) _so.servant;
		try {
		    try {
			// The consumer reference goes to the servant as a plain Java object, without being
			// written to a stream.
			_self.connect_typed_push_consumer (push_consumer);

			/* only reached if no exception is thrown */
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).normalCompletion ();
		    } catch (final AlreadyConnected e) {
			// Each declared exception, RuntimeException and Error is reported to an extended
			// ServantObject first, then rethrown unchanged, so local and remote callers see the
			// same exception types.
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    } catch (final TypeError e) {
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
		    // Matches the preinvoke on every path, including the rethrows above.
		    _servant_postinvoke (_so);
		}
		return;

/* End shortcut */
	    }
	} //while
    } //connect_typed_push_consumer

    public void suspend_connection () throws ConnectionAlreadyInactive, NotConnected
    {
	// Uses the same retry structure as connect_typed_push_consumer, but the request carries no
	// arguments.
	while (true)
	{
	    if (!_is_local ())
	    {
		InputStream _in = null;
		try
		{
		    @SuppressWarnings("deprecation")
			OutputStream _out = _request ("suspend_connection", true);
		    // The request body is empty, so _invoke is called right after _request.
		    _in = _invoke (_out);
		    return;
	        }
		catch (ApplicationException _ax)
		{
		    String _id = _ax.getId ();
		    // ConnectionAlreadyInactive and NotConnected are the only user exceptions mapped back
		    // to their own types; any other id ends as UNKNOWN.
		    if (_id.equals (ConnectionAlreadyInactiveHelper.id ()))
		    {
			throw ConnectionAlreadyInactiveHelper.read (_ax.getInputStream ());
		    }
		    else
		        if (_id.equals (NotConnectedHelper.id ()))
			{
			    throw NotConnectedHelper.read (_ax.getInputStream ());
			}
			else
			    throw new UNKNOWN ("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException _rx)
		{
		}
		finally
		{
		    // Releases the reply on success and on every exception path.
		    _releaseReply (_in);
		}
	    } //if
	    else
	    {
/* Begin shortcut */
		ServantObject _so = _servant_preinvoke ("suspend_connection", _opsClass);
		// A null result means no co-located servant can be used, so the loop repeats.
		if (_so == null)
		    continue;
		TypedProxyPushSupplierOperations _self = (TypedProxyPushSupplierOperations) _so.servant;
		try {
		    try {
			// The servant call takes no arguments; only its outcome is reported to the
			// ServantObject.
			_self.suspend_connection ();

			/* only reached if no exception is thrown */
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).normalCompletion ();
		    } catch (final ConnectionAlreadyInactive e) {
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    } catch (final NotConnected e) {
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
		    // Runs even when the servant threw, so every preinvoke is balanced.
		    _servant_postinvoke (_so);
		}
		return;

/* End shortcut */
	    }
	} //while
    } //suspend_connection

    public void resume_connection () throws ConnectionAlreadyActive, NotConnected
    {
	// Mirrors suspend_connection; here the declared exceptions are ConnectionAlreadyActive and
	// NotConnected.
	while (true)
	{
	    if (!_is_local ())
	    {
		InputStream _in = null;
		try
		{
		    @SuppressWarnings("deprecation")
			OutputStream _out = _request ("resume_connection", true);
		    _in = _invoke (_out);
		    return;
	        }
		catch (ApplicationException _ax)
		{
		    String _id = _ax.getId ();
		    // A reply id matching ConnectionAlreadyActive or NotConnected is turned back into that
		    // exception; anything else becomes UNKNOWN.
		    if (_id.equals (ConnectionAlreadyActiveHelper.id ()))
		    {
			throw ConnectionAlreadyActiveHelper.read (_ax.getInputStream ());
		    }
		    else
		        if (_id.equals (NotConnectedHelper.id ()))
			{
			    throw NotConnectedHelper.read (_ax.getInputStream ());
			}
			else
			    throw new UNKNOWN ("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException _rx)
		{
		}
		finally
		{
		    _releaseReply (_in);
		}
	    } //if
	    else
	    {
/* Begin shortcut */
		ServantObject _so = _servant_preinvoke ("resume_connection", _opsClass);
		// No local servant is available, so the dispatch is attempted again.
		if (_so == null)
		    continue;
		TypedProxyPushSupplierOperations _self = (TypedProxyPushSupplierOperations) _so.servant;
		try {
		    try {
			_self.resume_connection ();

			/* only reached if no exception is thrown */
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).normalCompletion ();
		    } catch (final ConnectionAlreadyActive e) {
			if (_so instanceof ServantObjectExt)
			    ((ServantObjectExt) _so).exceptionalCompletion (e);
			throw e;
		    } catch (final NotConnected e) {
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
		    // Balances the preinvoke whether resume_connection returned or threw.
		    _servant_postinvoke (_so);
		}
		return;

/* End shortcut */
	    }
	} //while
    } //resume_connection


    public void _set_delegate (org.omg.CORBA.portable.Delegate delegate)
    {
	super._set_delegate (delegate);
	// All three helper stubs share this stub's delegate, so forwarded operations go to the same
	// target object.
	this.__org_omg_CosNotifyComm_PushSupplier = new org.omg.CosNotifyComm._PushSupplierStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosNotifyComm_PushSupplier)._set_delegate (delegate);
	this.__org_omg_CosNotifyComm_NotifySubscribe = new org.omg.CosNotifyComm._NotifySubscribeStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate (delegate);
	this.__org_omg_CosEventComm_PushSupplier = new org.omg.CosEventComm._PushSupplierStub ();
	((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosEventComm_PushSupplier)._set_delegate (delegate);
    }

    public void disconnect_push_supplier ()
    {
	// Forwarded through the event-service PushSupplier helper stub set up in _set_delegate.
	__org_omg_CosEventComm_PushSupplier.disconnect_push_supplier ();
    }

    public void subscription_change (EventType[] _p0, EventType[] _p1) throws InvalidEventType
    {
	// Forwarded through the NotifySubscribe helper stub; InvalidEventType comes from that stub's
	// own call.
	__org_omg_CosNotifyComm_NotifySubscribe.subscription_change (_p0, _p1);
    }

    /**
     * The most derived interface comes first, then every inherited interface this stub answers
     * for.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushSupplier:1.0",
	"IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0",
	"IDL:omg.org/CosNotification/QoSAdmin:1.0", 
	"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
	"IDL:omg.org/CosNotifyComm/PushSupplier:1.0", 
	"IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0", 
	"IDL:omg.org/CosEventComm/PushSupplier:1.0"
    };

    public PushSupplier __org_omg_CosNotifyComm_PushSupplier;

    public NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;

    public org.omg.CosEventComm.PushSupplier __org_omg_CosEventComm_PushSupplier;

    /**
     * Loaded once at class initialisation; _servant_preinvoke uses it to check that a local
     * servant implements these operations.
     */
    public final static java.lang.Class _opsClass = (_TypedProxyPushSupplierStub.opsClassCache == null ? _TypedProxyPushSupplierStub.opsClassCache = _TypedProxyPushSupplierStub.loadClass("org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplierOperations") : _TypedProxyPushSupplierStub.opsClassCache);
    static java.lang.Class opsClassCache;
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (final java.lang.ClassNotFoundException ex) {
			// Turns a missing operations class into an Error, so initialisation of this stub class
			// fails instead of leaving _opsClass null.
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
} //class _TypedProxyPushSupplierStub
