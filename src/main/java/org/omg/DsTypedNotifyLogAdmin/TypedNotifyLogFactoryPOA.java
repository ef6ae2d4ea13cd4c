/*
 * Server-side skeleton for TypedNotifyLogFactory servants: a concrete subclass implements the
 * operations, and the ORB calls _invoke with each request's operation name. The instance _invoke
 * looks the name up in _methods and hands the request to the static _invoke of the interface that
 * declares it, either this class or one of six inherited skeletons. Only create and create_with_id
 * are unmarshalled here. Their results, out argument and user exceptions are marshalled into the
 * reply that the ResponseHandler creates.
 */
package org.omg.DsTypedNotifyLogAdmin;

public abstract class TypedNotifyLogFactoryPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations
{
	/**
	 * _this_object yields this servant's reference, and the checked narrow wraps it as a
	 * TypedNotifyLogFactory.
	 */
	public TypedNotifyLogFactory _this()
	{
		return TypedNotifyLogFactoryHelper.narrow(super._this_object());
	}

	public TypedNotifyLogFactory _this(org.omg.CORBA.ORB orb)
	{
		return TypedNotifyLogFactoryHelper.narrow(super._this_object(orb));
	}

	/**
	 * Returns the same repository id list for any POA and object id, with the most derived
	 * interface first.
	 */
	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return __ids;
	}

	private static java.lang.String[] __ids = 
	{
		"IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0",
		"IDL:omg.org/DsLogAdmin/LogMgr:1.0",
		"IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
		"IDL:omg.org/CosNotification/QoSAdmin:1.0",
		"IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
		"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
		"IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
	};
	// operation name -> {declaring interface, operation index within that interface}
	private static java.util.Dictionary _methods = new java.util.Hashtable();
	/**
	 * Interface indices follow the order of __ids, so 0 is this interface and 6 is the event
	 * channel ConsumerAdmin. Attribute accessors are listed under their _get_ and _set_ names.
	 * Every key is distinct, so each name maps to exactly one interface.
	 */
	static
	{
		_methods.put("create",new int[]{0,0});
		_methods.put("create_with_id",new int[]{0,1});
		_methods.put("list_logs",new int[]{1,0});
		_methods.put("find_log",new int[]{1,1});
		_methods.put("list_logs_by_id",new int[]{1,2});
		_methods.put("_get_MyID",new int[]{2,0});
		_methods.put("_get_MyChannel",new int[]{2,1});
		_methods.put("_get_MyOperator",new int[]{2,2});
		_methods.put("_get_priority_filter",new int[]{2,3});
		_methods.put("_set_priority_filter",new int[]{2,4});
		_methods.put("_get_lifetime_filter",new int[]{2,5});
		_methods.put("_set_lifetime_filter",new int[]{2,6});
		_methods.put("_get_pull_suppliers",new int[]{2,7});
		_methods.put("_get_push_suppliers",new int[]{2,8});
		_methods.put("get_proxy_supplier",new int[]{2,9});
		_methods.put("obtain_notification_pull_supplier",new int[]{2,10});
		_methods.put("obtain_notification_push_supplier",new int[]{2,11});
		_methods.put("destroy",new int[]{2,12});
		_methods.put("get_qos",new int[]{3,0});
		_methods.put("set_qos",new int[]{3,1});
		_methods.put("validate_qos",new int[]{3,2});
		_methods.put("subscription_change",new int[]{4,0});
		_methods.put("add_filter",new int[]{5,0});
		_methods.put("remove_filter",new int[]{5,1});
		_methods.put("get_filter",new int[]{5,2});
		_methods.put("get_all_filters",new int[]{5,3});
		_methods.put("remove_all_filters",new int[]{5,4});
		_methods.put("obtain_push_supplier",new int[]{6,0});
		_methods.put("obtain_pull_supplier",new int[]{6,1});
	}
	public org.omg.CORBA.portable.OutputStream _invoke(final java.lang.String opName, final org.omg.CORBA.portable.InputStream _input, final org.omg.CORBA.portable.ResponseHandler handler)
	{
		// An unknown operation name gives a null entry and is rejected with BAD_OPERATION before
		// any argument is read.
		final int[] opIndex = (int[])_methods.get(opName);
		if (opIndex == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// For example, find_log maps to {1,1}, so case 1 calls LogMgrPOA._invoke with this servant
		// and operation index 1.
		switch(opIndex[0])
		{
			case 0:  // DsTypedNotifyLogAdmin/TypedNotifyLogFactory

			{
				return _invoke(this,opIndex[1],_input,handler);
			}

			case 1:  // DsLogAdmin/LogMgr

			{
				return org.omg.DsLogAdmin.LogMgrPOA._invoke(this,opIndex[1],_input,handler);
			}

			case 2:  // CosNotifyChannelAdmin/ConsumerAdmin

			{
				return org.omg.CosNotifyChannelAdmin.ConsumerAdminPOA._invoke(this,opIndex[1],_input,handler);
			}

			case 3:  // CosNotification/QoSAdmin

			{
				return org.omg.CosNotification.QoSAdminPOA._invoke(this,opIndex[1],_input,handler);
			}

			case 4:  // CosNotifyComm/NotifySubscribe

			{
				return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this,opIndex[1],_input,handler);
			}

			case 5:  // CosNotifyFilter/FilterAdmin

			{
				return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this,opIndex[1],_input,handler);
			}

			case 6:  // CosEventChannelAdmin/ConsumerAdmin

			{
				return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this,opIndex[1],_input,handler);
			}

			default:

			{
				throw new org.omg.CORBA.BAD_OPERATION();
			}

		}
	}
	/**
	 * method_id is the second entry of a _methods value. Arguments must be read in the same order
	 * and with the same wire types the client wrote them, or every later read gets misaligned
	 * data.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations target, final int method_id, final org.omg.CORBA.portable.InputStream _input, final org.omg.CORBA.portable.ResponseHandler _handler)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		switch(method_id)
		{
		 // org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory._create
			case 0:
			{
				try
				{
					// Unsigned IDL values arrive in signed Java types: a ushort of 65535 is read
					// as short -1, and a ulonglong above Long.MAX_VALUE is read as a negative
					// long.
					final short _arg0= _input.read_ushort();
					final long _arg1= _input.read_ulonglong();
					final short[] _arg2= org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_input);
					final org.omg.CosNotification.Property[] _arg3= org.omg.CosNotification.QoSPropertiesHelper.read(_input);
					final org.omg.CosNotification.Property[] _arg4= org.omg.CosNotification.AdminPropertiesHelper.read(_input);
					// The out argument starts with value 0, and target fills it.
					final org.omg.CORBA.IntHolder _arg5= new org.omg.CORBA.IntHolder();
					final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _result= target.create(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5);
					// The normal reply carries the returned log first and then logId, written as a
					// ulong.
					_output= _handler.createReply();
					org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.write(_output,_result);
					_output.write_ulong(_arg5.value);
				}
				catch (final org.omg.DsLogAdmin.InvalidLogFullAction _ex)
				{
					// Each declared user exception is turned into an exception reply through its
					// helper. Any other exception thrown by target is not caught here.
					_output = _handler.createExceptionReply();
					org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(_output,_ex);
				}
				catch (final org.omg.DsLogAdmin.InvalidThreshold _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.DsLogAdmin.InvalidThresholdHelper.write(_output,_ex);
				}
				catch (final org.omg.CosNotification.UnsupportedQoS _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.CosNotification.UnsupportedQoSHelper.write(_output,_ex);
				}
				catch (final org.omg.CosNotification.UnsupportedAdmin _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.CosNotification.UnsupportedAdminHelper.write(_output,_ex);
				}
				return _output;
			}
			 // org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory._create_with_id
			case 1:
			{
				try
				{
					// The caller-chosen log id comes first, ahead of the fields shared with
					// create.
					final int _arg0= _input.read_ulong();
					final short _arg1= _input.read_ushort();
					final long _arg2= _input.read_ulonglong();
					final short[] _arg3= org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_input);
					final org.omg.CosNotification.Property[] _arg4= org.omg.CosNotification.QoSPropertiesHelper.read(_input);
					final org.omg.CosNotification.Property[] _arg5= org.omg.CosNotification.AdminPropertiesHelper.read(_input);
					final org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _result= target.create_with_id(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5);
					_output= _handler.createReply();
					// There is no out argument, so the reply holds only the returned log.
					org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.write(_output,_result);
				}
				catch (final org.omg.DsLogAdmin.LogIdAlreadyExists _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write(_output,_ex);
				}
				catch (final org.omg.DsLogAdmin.InvalidLogFullAction _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(_output,_ex);
				}
				catch (final org.omg.DsLogAdmin.InvalidThreshold _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.DsLogAdmin.InvalidThresholdHelper.write(_output,_ex);
				}
				catch (final org.omg.CosNotification.UnsupportedQoS _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.CosNotification.UnsupportedQoSHelper.write(_output,_ex);
				}
				catch (final org.omg.CosNotification.UnsupportedAdmin _ex)
				{
					_output = _handler.createExceptionReply();
					org.omg.CosNotification.UnsupportedAdminHelper.write(_output,_ex);
				}
				return _output;
			}
			default:
			{
				// Reached only when a caller passes an index other than 0 or 1.
				throw new org.omg.CORBA.BAD_OPERATION();
			}
		}
	}
}
