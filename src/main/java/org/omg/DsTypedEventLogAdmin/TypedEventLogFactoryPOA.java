/*
 * Server-side skeleton base for the log factory: the ORB calls _invoke with an operation name,
 * which is looked up in a table and sent to this class's own handler or to the log manager or
 * consumer admin skeleton handlers. The handlers unmarshal arguments, call the subclass's
 * operations, and write either the result or a declared user exception into the reply.
 */
package org.omg.DsTypedEventLogAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper;
import org.omg.DsLogAdmin.InvalidLogFullAction;
import org.omg.DsLogAdmin.InvalidLogFullActionHelper;
import org.omg.DsLogAdmin.InvalidThreshold;
import org.omg.DsLogAdmin.InvalidThresholdHelper;
import org.omg.DsLogAdmin.LogIdAlreadyExists;
import org.omg.DsLogAdmin.LogIdAlreadyExistsHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedEventLogFactoryPOA extends Servant
	implements InvokeHandler, TypedEventLogFactoryOperations {

	/**
	 * Gets this servant's object reference and narrows it with the checked narrow.
	 */
	public TypedEventLogFactory _this() {
		return TypedEventLogFactoryHelper.narrow(super._this_object());
	}

	public TypedEventLogFactory _this(org.omg.CORBA.ORB orb) {
		return TypedEventLogFactoryHelper.narrow(super._this_object(orb));
	}

	//--------------------------------------------
	// Return an array of all interfaces supported
	//--------------------------------------------

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		// Gives the same list for every POA and object id.
		return __ids;
	}
	private static String[] __ids = {
		"IDL:omg.org/DsTypedEventLogAdmin/TypedEventLogFactory:1.0",
		"IDL:omg.org/DsLogAdmin/LogMgr:1.0",
		"IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0" };

	/**
	 * Maps each operation name to a pair: which handler owns it (0 this class, 1 log manager, 2
	 * consumer admin) and the operation's index within that handler.
	 */
	private static Dictionary _methods = new Hashtable();
	static {
		_methods.put("create", new int[] { 0, 0 });
		_methods.put("create_with_id", new int[] { 0, 1 });
		_methods.put("list_logs", new int[] { 1, 0 });
		_methods.put("find_log", new int[] { 1, 1 });
		_methods.put("list_logs_by_id", new int[] { 1, 2 });
		_methods.put("obtain_push_supplier", new int[] { 2, 0 });
		_methods.put("obtain_pull_supplier", new int[] { 2, 1 });
	}

	public OutputStream _invoke(String method, InputStream _in, ResponseHandler _rh) {
		// Example: find_log gives {1, 1}, so LogMgrPOA._invoke runs its case 1 on this servant;
		// unknown names give BAD_OPERATION.
		final int[] _methodInfo = (int[]) _methods.get(method);
		if (_methodInfo == null) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		switch (_methodInfo[0]) {
			case 0 :
				return _invoke(this, _methodInfo[1], _in, _rh);
			case 1 :
				return org.omg.DsLogAdmin.LogMgrPOA._invoke(this, _methodInfo[1], _in, _rh);
			case 2 :
				return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, _methodInfo[1], _in, _rh);
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}
	}
	/**
	 * Static so it can be called with any target that implements the operations, not only this
	 * servant.
	 */
	public static OutputStream _invoke(
		TypedEventLogFactoryOperations target,
		final int _methodID,
		final InputStream _in,
		final ResponseHandler _rh) {
		OutputStream _result = null;
		switch (_methodID) {
			case 0 : //create
				{
					try {
						// Arguments are read in IDL order; the unsigned short and unsigned long
						// long land in signed Java types, so large values appear negative.
						short i_type = _in.read_ushort();
						long max_size = _in.read_ulonglong();
						short[] initial_cap_alarm_thresholds = CapacityAlarmThresholdListHelper.read(_in);
						IntHolder id = new IntHolder();
						TypedEventLog _retVal =
							target.create(i_type, max_size, initial_cap_alarm_thresholds, id);
						// The reply is created only after create returns, so a declared user
						// exception gets an exception reply instead; other exceptions propagate to
						// the ORB.
						_result = _rh.createReply();
						TypedEventLogHelper.write(_result, _retVal);
						// The out parameter id follows the returned reference in the reply.
						_result.write_ulong(id.value);
					}
					catch (InvalidLogFullAction ex) {
						_result = _rh.createExceptionReply();
						InvalidLogFullActionHelper.write(_result, ex);
					}
					catch (InvalidThreshold ex) {
						_result = _rh.createExceptionReply();
						InvalidThresholdHelper.write(_result, ex);
					}
					break;
				}
			case 1 : //create_with_id
				{
					try {
						// The id comes first here, then the same fields as create.
						int i_id = _in.read_ulong();
						short i_type = _in.read_ushort();
						long max_size = _in.read_ulonglong();
						short[] initial_cap_alarm_thresholds = CapacityAlarmThresholdListHelper.read(_in);
						TypedEventLog _retVal =
							target.create_with_id(i_id, i_type, max_size, initial_cap_alarm_thresholds);
						_result = _rh.createReply();
						TypedEventLogHelper.write(_result, _retVal);
					}
					catch (LogIdAlreadyExists ex) {
						_result = _rh.createExceptionReply();
						LogIdAlreadyExistsHelper.write(_result, ex);
					}
					catch (InvalidLogFullAction ex) {
						_result = _rh.createExceptionReply();
						InvalidLogFullActionHelper.write(_result, ex);
					}
					catch (InvalidThreshold ex) {
						_result = _rh.createExceptionReply();
						InvalidThresholdHelper.write(_result, ex);
					}
					break;
				}
			default :
				// Any index other than 0 or 1 is rejected.
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return _result;
	} // _invoke
}
