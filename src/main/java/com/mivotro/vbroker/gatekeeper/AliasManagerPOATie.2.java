package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.Firewall.ProxyMode;
import org.omg.PortableServer.POA;

/**
 * Tie servant that forwards every AliasManager operation to a separate delegate, so the
 * implementation need not extend the POA skeleton.
 */
public class AliasManagerPOATie extends AliasManagerPOA
{
	// Constructors
	public AliasManagerPOATie (AliasManagerOperations delegate) 
	{
    	_delegate = delegate;
  	}
  	/**
  	 * Supplying a POA here makes _default_POA return it instead of the inherited default.
  	 */
  	public AliasManagerPOATie (AliasManagerOperations delegate, POA poa) 
  	{
    	_delegate = delegate;
    	_poa = poa;
  	}
  	public AliasManagerOperations _delegate () 
  	{
    	return _delegate;
  	}
  	/**
  	 * Replacing the delegate affects calls from then on; calls already under way keep the delegate
  	 * they read.
  	 */
  	public void _delegate (AliasManagerOperations delegate) 
  	{
    	_delegate = delegate;
  	}
  	public POA _default_POA () 
  	{
    	// Falls back to the inherited default POA only when no POA was given at construction.
    	if (_poa != null)
      		return _poa;
    	else
      		return super._default_POA ();
  	}

    private AliasManagerOperations _delegate;
    private POA _poa;
	public org.omg.CORBA.Object new_target (org.omg.CORBA.Object target, ProxyMode mode)
	{
		// All methods below pass arguments and holders through unchanged; a null delegate makes
		// each throw NullPointerException.
		return _delegate.new_target(target, mode);
	} // new_target

	public org.omg.CORBA.Object new_callback (org.omg.CORBA.Object callback)
	{
		return _delegate.new_callback(callback);
	} // new_callback

	public org.omg.CORBA.Object locate (String repId, String objectName, String hostName, boolean proxy)
	{
		return _delegate.locate(repId, objectName, hostName, proxy);
	} // locate

	public org.omg.CORBA.Object find (String poaName, byte[] id, String hostName, short reserved)
	{
		return _delegate.find(poaName, id, hostName, reserved);
	} // find

	public org.omg.CORBA.Object importOrbProxyAs (org.omg.CORBA.Object orbObject, String[] repIds, boolean proxy)
	{
		return _delegate.importOrbProxyAs(orbObject, repIds, proxy);
	} // importOrbProxyAs

	public org.omg.CORBA.Object exportWebServerAs (org.omg.CORBA.Object webObject, String[] repIds, int streamId)
	{
		return _delegate.exportWebServerAs(webObject, repIds, streamId);
	} // exportWebServerAs

	public void deactivateWebServer (org.omg.CORBA.Object webObject)
	{
		_delegate.deactivateWebServer(webObject);
	} // deactivateWebServer

	public void getEnv (StringHolder banner, StringHolder java, StringHolder platform)
	{
		_delegate.getEnv(banner, java, platform);
	} // getEnv

	public void getEndpoint (StringHolder host, IntHolder port)
	{
		_delegate.getEndpoint(host, port);
	} // getEndpoint

	public TaggedProfile getCallbackEndpoint ()
	{
		return _delegate.getCallbackEndpoint();
	} // getCallbackEndpoint

	public void registerPassThruChannel (PassThruChannelFactory fact)
	{
		_delegate.registerPassThruChannel(fact);
	} // registerPassThruChannel

	public org.omg.CORBA.Object new_target2 (org.omg.CORBA.Object target, ProxyMode mode, IntHolder id)
	{
		return _delegate.new_target2(target, mode, id);
	} // new_target2

} // class AliasManagerPOATie
