/*
 * Server-side skeleton for the OAD interface: an implementation extends it and supplies the
 * OADOperations methods, and the ORB calls _invoke with each request's operation name. _invoke
 * looks the name up in a static table to get a case index. The static _invoke then reads the
 * arguments from the request stream in their declared order, calls the matching operation, and
 * writes either a normal reply with the result or an exception reply for a declared user
 * exception. The table, the switch cases and the argument read order must stay in step with the
 * OAD interface as clients marshal it, or requests are decoded wrongly.
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.CreationImplDefHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class OADPOA extends Servant implements OADOperations,InvokeHandler
{
	
	/**
	 * Maps each operation name to a pair: the first number picks a dispatch group, which is 0 for
	 * every entry, and the second is the case in the static _invoke. The _get_ and _set_ entries
	 * are the reader and writer of the destroy_on_unregister attribute.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("create_CreationImplDef",new int[] { 0, 0 });
		_methods.put("reg_implementation",new int[] { 0, 1 });
		_methods.put("get_implementation",new int[] { 0, 2 });
		_methods.put("change_implementation",new int[] { 0, 3 });
		_methods.put("_get_destroy_on_unregister",new int[] { 0, 4
			});
		_methods.put("_set_destroy_on_unregister",new int[] { 0, 5
			});
		_methods.put("unreg_implementation",new int[] { 0, 6 });
		_methods.put("unreg_interface",new int[] { 0, 7 });
		_methods.put("unregister_all",new int[] { 0, 8});
		_methods.put("get_status",new int[] { 0, 9 });
		_methods.put("get_status_interface",new int[] { 0, 10
			});
		_methods.put("get_status_all",new int[] { 0, 11 });
		_methods.put("lookup_interface",new int[] { 0, 12 });
		_methods.put("lookup_implementation",new int[] { 0, 13
			});
		_methods.put("boa_activate_obj",new int[] { 0, 14 });
		_methods.put("boa_deactivate_obj",new int[] { 0, 15 });
		_methods.put("generated_command",new int[] { 0, 16 });
		_methods.put("generated_environment",new int[] { 0, 17 });
	}

	/**
	 * Gets this servant's reference from Servant._this_object and narrows it to OAD with the
	 * checked narrow.
	 */
	public OAD _this()
	{
		return OADHelper.narrow(super._this_object());
	}

	public OAD _this(org.omg.CORBA.ORB orb)
	{
		return OADHelper.narrow(super._this_object(orb));
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
																										String method,
																										org.omg.CORBA.portable.InputStream input,
																										ResponseHandler handler
	)
	{
		// An unknown name gets BAD_OPERATION. For example, "unregister_all" yields {0, 8} and is
		// dispatched to case 8.
		int m[] = (int[]) _methods.get(method);
		if (m == null)
			throw new BAD_OPERATION();
		switch (m[0])
		{
			case 0:
				return _invoke(this,m[1],input,handler);
		}
		// Reached only for a group number other than 0.
		throw new BAD_OPERATION();
	}

	/**
	 * Static, so it can dispatch to any OADOperations object. Each case reads its in parameters
	 * before calling obj and creates the reply stream only after the call returns. That way a
	 * declared user exception thrown by obj is answered with createExceptionReply rather than a
	 * normal reply.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(OADOperations obj, int method, org.omg.CORBA.portable.InputStream input, ResponseHandler handler) { 
    org.omg.CORBA.portable.OutputStream out = null; 
    switch (method) {

	case 0:
	{
		CreationImplDef __result = obj.create_CreationImplDef();
		out = handler.createReply();
		// A null struct result cannot be marshalled by the helper, so it becomes BAD_PARAM. That
		// exception is not caught here and propagates to the ORB.
		if (__result==null) throw new BAD_PARAM("Invalid array length"); 
		CreationImplDefHelper.write(out,__result);
		break;
	}

	case 1:
	{
		// Each declared user exception of reg_implementation is written into an exception reply by
		// its own helper. Any other exception propagates.
		try {
			CreationImplDef _impl_def0 =
				CreationImplDefHelper.read(input);
			org.omg.CORBA.Object __result =
				obj.reg_implementation(_impl_def0);
			out = handler.createReply();
			out.write_Object(__result);
		} catch (DuplicateEntry d) {
			out = handler.createExceptionReply();
			DuplicateEntryHelper.write(out, d);
		} catch (com.mivotro.vbroker.Activation.InvalidPath s) {
			out = handler.createExceptionReply();
			InvalidPathHelper.write(out, s);
		}
		break;
	}

	case 2:
	{
		try {
			String _interface_name1 =
				input.read_string();
			String _impl_name2 =
				input.read_string();
			CreationImplDef __result =
				obj.get_implementation(_interface_name1,_impl_name2);
			out = handler.createReply();
			// Same null guard as case 0, applied to a struct result.
			if (__result==null) throw new BAD_PARAM("Invalid array length"); 
			CreationImplDefHelper.write(out,__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 3:
	{
		try {
			CreationImplDef _old_impl_def3 =
				CreationImplDefHelper.read(input);
			CreationImplDef _new_impl_def4 =
				CreationImplDefHelper.read(input);
			obj.change_implementation(_old_impl_def3,_new_impl_def4);
			out = handler.createReply();
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		} catch (com.mivotro.vbroker.Activation.InvalidPath s) {
			out = handler.createExceptionReply();
			InvalidPathHelper.write(out, s);
		} catch (IsActive IsActive_1) {
			out = handler.createExceptionReply();
			IsActiveHelper.write(out, IsActive_1);
		}
		break;
	}

	case 4:
	{
		// Cases 4 and 5 are the getter and setter of the destroy_on_unregister attribute: the
		// getter writes one boolean, and the setter reads one and sends an empty reply.
		boolean __result = obj.destroy_on_unregister();
		out = handler.createReply();
		out.write_boolean(__result);
		break;
	}

	case 5:
	{
		boolean _is_destroy6 =
			input.read_boolean();
		obj.destroy_on_unregister(_is_destroy6);
		out = handler.createReply();
		break;
	}

	case 6:
	{
		try {
			String _interface_name7 =
				input.read_string();
			String _impl_name8 =
				input.read_string();
			obj.unreg_implementation(_interface_name7,_impl_name8);
			out = handler.createReply();
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 7:
	{
		try {
			String _interface_name9 =
				input.read_string();
			obj.unreg_interface(_interface_name9);
			out = handler.createReply();
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 8:
	{
		// No arguments and no result, so the reply carries only the success status.
		obj.unregister_all();
		out = handler.createReply();
		break;
	}

	case 9:
	{
		try {
			String _interface_name10 =
				input.read_string();
			String _impl_name11 =
				input.read_string();
			ImplementationStatus __result =
				obj.get_status(_interface_name10,_impl_name11);
			out = handler.createReply();
			if (__result==null) throw new BAD_PARAM("Invalid array length"); 
			ImplementationStatusHelper.write(out,__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 10:
	{
		try {
			String _interface_name12 =
				input.read_string();
			ImplementationStatus __result[] =
				obj.get_status_interface(_interface_name12);
			out = handler.createReply();
			// The array result is marshalled as a sequence by ImplStatusListHelper.
			ImplStatusListHelper.write(out,__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 11:
	{
		ImplementationStatus __result[] = obj.get_status_all();
		out = handler.createReply();
		ImplStatusListHelper.write(out,__result);
		break;
	}

	case 12:
	{
		try {
			String _interface_name13 =
				input.read_string();
			// An IDL long maps to a Java int, so max_time is read with read_long after the name.
			int _max_time14 = input.read_long();
			org.omg.CORBA.Object __result =
				obj.lookup_interface(_interface_name13,_max_time14);
			out = handler.createReply();
			out.write_Object(__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		} catch (FailedToExecute f) {
			out = handler.createExceptionReply();
			FailedToExecuteHelper.write(out, f);
		} catch (NotResponding n) {
			out = handler.createExceptionReply();
			NotRespondingHelper.write(out, n);
		} catch (com.mivotro.vbroker.Activation.Busy b) {
			out = handler.createExceptionReply();
			BusyHelper.write(out, b);
		}
		break;
	}

	case 13:
	{
		try {
			String _interface_name15 =
				input.read_string();
			String _impl_name16 =
				input.read_string();
			int _max_time17 = input.read_long();
			org.omg.CORBA.Object __result =
				obj.lookup_implementation(_interface_name15,_impl_name16,_max_time17);
			out = handler.createReply();
			out.write_Object(__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		} catch (FailedToExecute f) {
			out = handler.createExceptionReply();
			FailedToExecuteHelper.write(out, f);
		} catch (NotResponding n) {
			out = handler.createExceptionReply();
			NotRespondingHelper.write(out, n);
		} catch (com.mivotro.vbroker.Activation.Busy b) {
			out = handler.createExceptionReply();
			BusyHelper.write(out, b);
		}
		break;
	}

	case 14:
	{
		try {
			// Parameters are read as object reference, then implementation name, then max_time.
			// This must match the order in which the caller wrote them.
			org.omg.CORBA.Object _object18 =
				input.read_Object();
			String _impl_name19 =
				input.read_string();
			int _max_time20 = input.read_long();
			CreationImplDef __result =
				obj.boa_activate_obj(_object18,_impl_name19,_max_time20);
			out = handler.createReply();
			if (__result==null) throw new BAD_PARAM("Invalid array length"); 
			CreationImplDefHelper.write(out,__result);
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 15:
	{
		try {
			org.omg.CORBA.Object _object21 =
				input.read_Object();
			String _impl_name22 =
				input.read_string();
			int _max_time23 = input.read_long();
			obj.boa_deactivate_obj(_object21,_impl_name22,_max_time23);
			out = handler.createReply();
		} catch (NotRegistered n) {
			out = handler.createExceptionReply();
			NotRegisteredHelper.write(out, n);
		}
		break;
	}

	case 16:
	{
		CreationImplDef _impl24 =
			CreationImplDefHelper.read(input);
		String __result = obj.generated_command(_impl24);
		out = handler.createReply();
		out.write_string(__result);
		break;
	}

	case 17:
	{
		CreationImplDef _impl25 =
			CreationImplDefHelper.read(input);
		String __result = obj.generated_environment(_impl25);
		out = handler.createReply();
		out.write_string(__result);
		break;
	}

	default:
	{
		// Rejects an index with no case. The table maps only to 0 through 17, which all have
		// cases.
		throw new BAD_OPERATION();
	}
    }

	return out; 
    } 

	/**
	 * Reports the single repository id held in __ids, whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		return __ids;
	}

	/**
	 * Same repository id string that OADHelper.id() returns.
	 */
	private static String __ids[] = { "IDL:visigenic.com/Activation/OAD:1.0"
		};
}
