/*
 * Server-side skeleton that turns an incoming request into a call on a TriggerHandlerOperations
 * implementation. The ORB calls the instance _invoke with the operation name, which is looked up
 * in a static table. The static _invoke then unmarshals a Desc, calls the target and creates an
 * empty reply. Unknown names raise BAD_OPERATION.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class TriggerHandlerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, TriggerHandlerOperations
{

	public TriggerHandler _this()
	{
		return TriggerHandlerHelper.narrow(super._this_object());
	}

	public TriggerHandler _this(org.omg.CORBA.ORB orb)
	{
		return TriggerHandlerHelper.narrow(super._this_object(orb));
	}

	public String[] _ids()
	{
		return __ids;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objId)
	{
		return __ids;
	}

	private static String[] __ids = {
		"IDL:visigenic.com/ObjLocation/TriggerHandler:1.0",
	};

	/**
	 * Maps each operation name to a pair: the first entry picks the dispatch group (only 0 is
	 * registered), the second picks the case in the static _invoke.
	 */
	private static java.util.Dictionary _methods = new java.util.Hashtable();

	static
	{
		_methods.put("impl_is_ready", new int[] { 0, 0 });
		_methods.put("impl_is_down", new int[] { 0, 1 });

	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
	{
		int[] info = (int[]) _methods.get(method);
		if (info == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		switch (info[0])
		{
            case 0 :
                return _invoke(this, info[1], in, rh);
		}
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	/**
	 * Takes the target explicitly, so any TriggerHandlerOperations can be dispatched. The Desc is
	 * read before the call, and the reply is created only after the target returns.
	 */
	public static OutputStream _invoke(TriggerHandlerOperations target, int method, InputStream in, ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch (method)
		{

			case 0 : // ObjLocation/TriggerHandler/impl_is_ready
			{
				com.mivotro.vbroker.ObjLocation.Desc _instance_desc_param_s0 = DescHelper.read(in);
				target.impl_is_ready(_instance_desc_param_s0);
				out = rh.createReply();
				break;
			}

			case 1 : // ObjLocation/TriggerHandler/impl_is_down
			{
				com.mivotro.vbroker.ObjLocation.Desc _instance_desc_param_s0 = DescHelper.read(in);
				target.impl_is_down(_instance_desc_param_s0);
				out = rh.createReply();
				break;
			}

			default :
				throw new org.omg.CORBA.BAD_OPERATION();

		}
		return out;
	}

}
