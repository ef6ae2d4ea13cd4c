package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextExtOperations;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Skeleton base for a NamingContextExt servant; routes each request either to the extended
 * operations here or to the inherited NamingContext skeleton.
 */
public abstract class NamingContextExtPOA extends Servant
	implements InvokeHandler, NamingContextExtOperations
{
	public NamingContextExt _this()
	{
		return NamingContextExtHelper.narrow(super._this_object());
	}

	public NamingContextExt _this(org.omg.CORBA.ORB orb)
	{
		return NamingContextExtHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA p, byte[] oid)
	{
		return __ids;
	}

	/**
	 * Repository ids reported for every object of this servant; the extended interface comes
	 * first, then its base, so is_a checks succeed for both.
	 */
	private static String[] __ids =
	{
		"IDL:omg.org/CosNaming/NamingContextExt:1.0",
		"IDL:omg.org/CosNaming/NamingContext:1.0"
	};

	/**
	 * Maps an operation name to {skeleton, opnum}: skeleton 0 is this class, 1 is
	 * NamingContextPOA. Opnums must match the case labels of the matching static _invoke.
	 */
	private static Dictionary _methods = new Hashtable();

	static
	{
		_methods.put("to_string", new int[]{0, 0});
		_methods.put("to_name", new int[]{0, 1});
		_methods.put("to_url", new int[]{0, 2});
		_methods.put("resolve_str", new int[]{0, 3});
		_methods.put("bind", new int[]{1, 0});
		_methods.put("rebind", new int[]{1, 1});
		_methods.put("bind_context", new int[]{1, 2});
		_methods.put("rebind_context", new int[]{1, 3});
		_methods.put("resolve", new int[]{1, 4});
		_methods.put("unbind", new int[]{1, 5});
		_methods.put("new_context", new int[]{1, 6});
		_methods.put("bind_new_context", new int[]{1, 7});
		_methods.put("destroy", new int[]{1, 8});
		_methods.put("list", new int[]{1, 9});
	}

	/**
	 * An operation name that is not in the table, or an unknown skeleton index, is answered with
	 * BAD_OPERATION.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String _method_name,
		org.omg.CORBA.portable.InputStream _stream,
		org.omg.CORBA.portable.ResponseHandler _handler)
	{
		int[] meth_index = (int[]) _methods.get(_method_name);
		if (meth_index == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		switch (meth_index[0])
		{
		case 0:
			// skeleton NamingContextExt
			return _invoke(this, meth_index[1], _stream, _handler);
		case 1:
			// skeleton NamingContext
			return NamingContextPOA._invoke(
				this, meth_index[1], _stream, _handler);
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	/**
	 * Static so other skeletons can reuse it with any implementation. Declared user exceptions
	 * become exception replies; anything else propagates to the ORB.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
		NamingContextExtOperations this_object, int opnum,
		org.omg.CORBA.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch (opnum)
		{
		case 0:
		{
			try
			{
				NameComponent[] an_name;
				an_name = org.omg.CosNaming.NameHelper.read(in);
				String _result = this_object.to_string(an_name);
				out = handler.createReply();
				out.write_string(_result);
			}
			catch (org.omg.CosNaming.NamingContextPackage.InvalidName is)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, is);
			}
			break;
		}

		case 1:
		{
			try
			{
				String sn;
				sn = in.read_string();
				org.omg.CosNaming.NameComponent[] _result = this_object.to_name(sn);
				out = handler.createReply();
				org.omg.CosNaming.NameHelper.write(out, _result);
			}
			catch (org.omg.CosNaming.NamingContextPackage.InvalidName is)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, is);
			}
			break;
		}

		case 2:
		{
			try
			{
				String addr;
				addr = in.read_string();
				String sn;
				sn = in.read_string();
				// Arguments are read in IDL order, address before name; swapping the reads would
				// misparse the request.
				String _result = this_object.to_url(addr, sn);
				out = handler.createReply();
				out.write_string(_result);
			}
			catch (org.omg.CosNaming.NamingContextExtPackage.InvalidAddress is)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextExtPackage.InvalidAddressHelper.write(out, is);
			}
			catch (org.omg.CosNaming.NamingContextPackage.InvalidName is)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, is);
			}
			break;
		}

		case 3:
		{
			try
			{
				String n;
				n = in.read_string();
				org.omg.CORBA.Object _result = this_object.resolve_str(n);
				out = handler.createReply();
				out.write_Object(_result);
			}
			catch (org.omg.CosNaming.NamingContextPackage.NotFound nf)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(out, nf);
			}
			catch (org.omg.CosNaming.NamingContextPackage.CannotProceed cp)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(out, cp);
			}
			catch (org.omg.CosNaming.NamingContextPackage.InvalidName ine)
			{
				out = handler.createExceptionReply();
				org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ine);
			}
			break;
		}

		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}
}
