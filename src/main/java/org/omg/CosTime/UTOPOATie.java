/*
 * Tie servant that forwards every UTO operation to a separate UTOOperations delegate, so the
 * implementation need not extend UTOPOA. The delegate can be replaced at runtime and must be set
 * before the first call.
 */
package org.omg.CosTime;

import org.omg.PortableServer.POA;

public class UTOPOATie
	extends UTOPOA
{
	private UTOOperations _delegate;

	private POA _poa;
	public UTOPOATie(UTOOperations delegate)
	{
		_delegate = delegate;
	}
	public UTOPOATie(UTOOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public UTOOperations _delegate()
	{
		return this._delegate;
	}
	public void _delegate(UTOOperations delegate)
	{
		this._delegate = delegate;
	}
	/**
	 * Uses the POA given at construction if there is one, else the inherited default.
	 */
	public POA _default_POA()
	{
		if(_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}
	public long time()
	{
		return _delegate.time();
	}

	public long inaccuracy()
	{
		return _delegate.inaccuracy();
	}

	public short tdf()
	{
		return _delegate.tdf();
	}

	public org.omg.TimeBase.UtcT utc_time()
	{
		return _delegate.utc_time();
	}

	public UTO absolute_time()
	{
		return _delegate.absolute_time();
	}

	public TimeComparison compare_time(ComparisonType comparison_type, UTO uto)
	{
		return _delegate.compare_time(comparison_type,uto);
	}

	public TIO time_to_interval(UTO uto)
	{
		return _delegate.time_to_interval(uto);
	}

	public TIO interval()
	{
		return _delegate.interval();
	}

}
