package org.omg.CosTypedEventChannelAdmin;

/**
	Base class supporting the CORBA skeleton.
*/

public abstract class TypedConsumerAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TypedConsumerAdminOperations
{
	/**
		Obtain this servant as a TypedConsumerAdmin CORBA reference.
		@return This servant as a CORBA reference
	*/
	public TypedConsumerAdmin _this()
	{
		return TypedConsumerAdminHelper.narrow(super._this_object());
	}


	/**
		Obtain this servant as a TypedConsumerAdmin CORBA reference.
		@param orb ORB on which this servant has been activated
		@return This servant as a CORBA reference
	*/
	public TypedConsumerAdmin _this(final org.omg.CORBA.ORB orb)
	{
		return TypedConsumerAdminHelper.narrow(super._this_object(orb));
	}


	/**
		Obtain list of repository ids supported by this servant object.
	*/
	public String[] _all_interfaces(final org.omg.PortableServer.POA poa, final byte[] obj_id)
	{
		return __ids;
	}


	/**
	 * The typed admin's own id comes first, then the untyped ConsumerAdmin id it inherits; these
	 * are the ids a client can ask for in _is_a.
	 */
	private static String[] __ids =
	{
		"IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0",
		"IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
	};


	/**
		Table of methods.
	*/
	private static java.util.Dictionary _methods = new java.util.Hashtable();

	/**
		Static block to build the table of methods and the
		index of their operation stubs.
	*/
	static
	{
		// The first number picks the class whose static _invoke handles the call, 0 for this one
		// and 1 for ConsumerAdminPOA; the second is the case inside that method.
		_methods.put("obtain_typed_pull_supplier", new int[] {0, 0});
		_methods.put("obtain_typed_push_supplier", new int[] {0, 1});
		_methods.put("obtain_push_supplier", new int[] {1, 0});
		_methods.put("obtain_pull_supplier", new int[] {1, 1});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		final String opName,
		final org.omg.CORBA.portable.InputStream _in,
		final org.omg.CORBA.portable.ResponseHandler rh)
	{
		// An operation name not in the table comes back null and is turned into BAD_OPERATION.
		int methodIndex[] = (int[])_methods.get(opName);

		if (methodIndex == null)
			throw new org.omg.CORBA.BAD_OPERATION();

		switch (methodIndex[0])
		{
		case 0:
			{
				return _invoke(this, methodIndex[1], _in, rh);
			}
		case 1:
			{
				// Inherited untyped operations go to the parent skeleton's static dispatcher, with
				// this servant as the implementation.
				return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, methodIndex[1], _in, rh);
			}
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public static org.omg.CORBA.portable.OutputStream _invoke(
		final TypedConsumerAdminOperations self,
		final int methodIndex,
		final org.omg.CORBA.portable.InputStream _in,
		final org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream _out = null;

		switch (methodIndex)
		{
		case 0:
			{
				try
				{
					// The argument must be read before the call; the reply is created only after
					// the call returns, so an exception can still take the exception reply.
					String uses_interface = _in.read_string();
					TypedProxyPullSupplier _result = self.obtain_typed_pull_supplier(uses_interface);

					_out = rh.createReply();
					TypedProxyPullSupplierHelper.write(_out, _result);
				}
				catch (InterfaceNotSupported ex)
				{
					_out = rh.createExceptionReply();
					InterfaceNotSupportedHelper.write(_out, ex);
				}
			}
			break;
		case 1:
			{
				try
				{
					String uses_interface = _in.read_string();
					org.omg.CosEventChannelAdmin.ProxyPushSupplier _result = self.obtain_typed_push_supplier(uses_interface);

					_out = rh.createReply();
					org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.write(_out, _result);
				}
				catch (NoSuchImplementation ex)
				{
					_out = rh.createExceptionReply();
					NoSuchImplementationHelper.write(_out, ex);
				}
			}
			break;
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		return _out;
	}
}
