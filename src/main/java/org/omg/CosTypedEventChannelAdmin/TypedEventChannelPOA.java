package org.omg.CosTypedEventChannelAdmin;

/**
	Base class supporting the CORBA skeleton.
*/

public abstract class TypedEventChannelPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TypedEventChannelOperations
{
	/**
		Obtain this servant as a TypedEventChannel CORBA reference.
		@return This servant as a CORBA reference
	*/
	public TypedEventChannel _this()
	{
		return TypedEventChannelHelper.narrow(super._this_object());
	}


	/**
		Obtain this servant as a TypedEventChannel CORBA reference.
		@param orb ORB on which this servant has been activated
		@return This servant as a CORBA reference
	*/
	public TypedEventChannel _this(final org.omg.CORBA.ORB orb)
	{
		return TypedEventChannelHelper.narrow(super._this_object(orb));
	}


	/**
		Obtain list of repository ids supported by this servant object.
	*/
	public String[] _all_interfaces(final org.omg.PortableServer.POA poa, final byte[] obj_id)
	{
		return __ids;
	}


	private static String[] __ids =
	{
		"IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"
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
		// All operations are in group 0, this class's own static _invoke; the second number is the
		// case there.
		_methods.put("for_consumers", new int[] {0, 0});
		_methods.put("for_suppliers", new int[] {0, 1});
		_methods.put("destroy", new int[] {0, 2});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		final String opName,
		final org.omg.CORBA.portable.InputStream _in,
		final org.omg.CORBA.portable.ResponseHandler rh)
	{
		int methodIndex[] = (int[])_methods.get(opName);

		if (methodIndex == null)
			throw new org.omg.CORBA.BAD_OPERATION();

		switch (methodIndex[0])
		{
		case 0:
			{
				return _invoke(this, methodIndex[1], _in, rh);
			}
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public static org.omg.CORBA.portable.OutputStream _invoke(
		final TypedEventChannelOperations self,
		final int methodIndex,
		final org.omg.CORBA.portable.InputStream _in,
		final org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream _out = null;

		switch (methodIndex)
		{
		case 0:
			{
				TypedConsumerAdmin _result = self.for_consumers();

				_out = rh.createReply();
				TypedConsumerAdminHelper.write(_out, _result);
			}
			break;
		case 1:
			{
				TypedSupplierAdmin _result = self.for_suppliers();

				_out = rh.createReply();
				TypedSupplierAdminHelper.write(_out, _result);
			}
			break;
		// destroy returns nothing, so the reply is created with no body.
		case 2:
			{
				self.destroy();
				_out = rh.createReply();
			}
			break;
		default:
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		return _out;
	}
}
