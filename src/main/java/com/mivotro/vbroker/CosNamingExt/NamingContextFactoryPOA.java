/*
 * Server-side skeleton for NamingContextFactory. A request's operation name is looked up in a
 * static table, which gives a skeleton index and an operation number. The static _invoke then
 * unmarshals any string argument, calls the servant's implementation and marshals the reply.
 * Subclasses supply the five operations, and _this narrows the activated servant to a typed
 * reference.
 */
package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CosNaming.NamingContextExt;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class NamingContextFactoryPOA extends Servant
	implements InvokeHandler, NamingContextFactoryOperations
{
	public NamingContextFactory _this()
	{
		return NamingContextFactoryHelper.narrow(super._this_object());
	}

	public NamingContextFactory _this(org.omg.CORBA.ORB orb)
	{
		return NamingContextFactoryHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA p, byte[] oid)
	{
		return __ids;
	}

	/**
	 * Repository ID reported for every object id; it matches NamingContextFactoryHelper.id().
	 */
	private static String[] __ids =
	{
		"IDL:omg.org/CosNaming/NamingContextFactory:1.0"
	};

	/**
	 * Maps each operation name to {skeleton index, operation number}; filled once in the static
	 * block and only read afterwards.
	 */
	private static Dictionary _methods = new Hashtable();

	static
	{
		_methods.put("create_context", new int[]{0, 0});
		_methods.put("shutdown", new int[]{0, 1});
		_methods.put("get_cluster_manager", new int[]{0, 2});
		_methods.put("remove_stale_contexts", new int[]{0, 3});
		_methods.put("list_all_roots", new int[]{0, 4});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String _method_name,
		org.omg.CORBA.portable.InputStream _stream,
		org.omg.CORBA.portable.ResponseHandler _handler)
	{
		int[] meth_index = (int[]) _methods.get(_method_name);
		// Unknown operation names fail with BAD_OPERATION before any argument is read.
		if (meth_index == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		switch (meth_index[0])
		{
		case 0:
			// skeleton NamingContextFactory
			return _invoke(this, meth_index[1], _stream, _handler);
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(
		NamingContextFactoryOperations this_object, int opnum,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch (opnum)
		{
		case 0:
		{
			NamingContextExt _result = this_object.create_context();
			out = handler.createReply();
			org.omg.CosNaming.NamingContextExtHelper.write(out, _result);
			break;
		}

		case 1:
		{
			// This case creates no reply stream, so out stays null and null is returned.
			this_object.shutdown();
			break;
		}

		case 2:
		{
			ClusterManager _result = this_object.get_cluster_manager();
			out = handler.createReply();
			ClusterManagerHelper.write(out, _result);
			break;
		}

		case 3:
		{
			String address;
			// The address argument is unmarshalled before the call; the reply carries no body.
			address = in.read_string();
			this_object.remove_stale_contexts(address);
			out = handler.createReply();
			break;
		}

		case 4:
		{
			String address;
			address = in.read_string();
			org.omg.CosNaming.NamingContext[] _result =
				this_object.list_all_roots(address);
			out = handler.createReply();
			com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage.
				NamingContextListHelper.write(out, _result);
			break;
		}

		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}
}
