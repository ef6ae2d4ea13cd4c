package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.CORBA.portable.Skeleton;

/**
 * Skeleton base for TriggerHandler objects made ready through the BOA. The BOA activates the tied
 * servant, which forwards each request to this object's operations.
 */
public abstract class _TriggerHandlerImplBase extends Skeleton implements TriggerHandler
{
	/**
	 * The one repository id that _ids reports for this skeleton.
	 */
	private static String[] __ids = { "IDL:visigenic.com/ObjLocation/TriggerHandler:1.0" };

	protected _TriggerHandlerImplBase()
	{
		super();
		// Both constructors build the tie, so the BOA can activate it on behalf of this object.
		_tie = new TriggerHandlerPOATie(this);
	}

	protected _TriggerHandlerImplBase(String name)
	{
		super(name);
		_tie = new TriggerHandlerPOATie(this);
	}

	public String[] _ids()
	{
		return __ids;
	}
}
