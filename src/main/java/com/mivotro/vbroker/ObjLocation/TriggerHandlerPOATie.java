/*
 * Servant that forwards both operations to a separately supplied TriggerHandlerOperations object,
 * so an implementation can serve requests without extending TriggerHandlerPOA.
 */
package com.mivotro.vbroker.ObjLocation;

public class TriggerHandlerPOATie extends TriggerHandlerPOA
{
	private TriggerHandlerOperations _delegate;

	private org.omg.PortableServer.POA _poa;
	public TriggerHandlerPOATie(TriggerHandlerOperations delegate)
	{
		_delegate = delegate;
	}
	public TriggerHandlerPOATie(TriggerHandlerOperations delegate, org.omg.PortableServer.POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public TriggerHandlerOperations _delegate()
	{
		return _delegate;
	}
	public void _delegate(TriggerHandlerOperations delegate)
	{
		_delegate = delegate;
	}
	/**
	 * Returns the POA given at construction when one was supplied; otherwise falls back to the
	 * base class default.
	 */
	public org.omg.PortableServer.POA _default_POA()
	{
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}
	public void impl_is_ready(Desc desc)
	{
		_delegate.impl_is_ready(desc);
	}
	public void impl_is_down(Desc desc)
	{
		_delegate.impl_is_down(desc);
	}
}
