package org.omg.CosTypedEventChannelAdmin;

/**
	Operations often needed for IDL interfaces.
*/

public final class TypedConsumerAdminHelper
{
	/** Cache of the TypeCode for this IDL interface. */
	private static org.omg.CORBA.TypeCode _type = null;

	/**
		Obtain the singleton ORB via ORB.init().
	*/
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
		Narrow an object reference to an IDL interface.
		@param object Object reference to be narrowed
		@return The result of the narrow
	*/
	public static TypedConsumerAdmin narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, false);
	}


	/**
		Narrow an object reference to an IDL interface
		without checking its repository id.
		@param object Object reference to be narrowed
		@return The result of the narrow
	*/
	public static TypedConsumerAdmin unchecked_narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, true);
	}


	/**
	 * A null reference returns null, a local object that already implements the interface is
	 * returned as is, and otherwise a stub shares the original reference's delegate.
	 */
	private static TypedConsumerAdmin narrow(final org.omg.CORBA.Object object, final boolean unchecked)
	{
		if (object == null)
			return null;

		if (object instanceof TypedConsumerAdmin)
			return (TypedConsumerAdmin)object;

		// An unchecked narrow skips the remote _is_a call and trusts the caller; a checked narrow
		// whose _is_a is false ends in BAD_PARAM.
		if (unchecked || object._is_a(id()))
		{
			// This cast assumes every reference that is neither null nor already typed is an
			// ObjectImpl; anything else fails with ClassCastException.
			org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl)object;
			_TypedConsumerAdminStub stub = new _TypedConsumerAdminStub();

			stub._set_delegate(objImpl._get_delegate());
			return stub;
		}

		throw new org.omg.CORBA.BAD_PARAM();
	}


	/**
		Helper method to read object from an input stream.
		@param istream CDR input stream
		@return Object which is an instance of TypedConsumerAdmin
	*/
	public Object read_Object(final org.omg.CORBA.portable.InputStream istream)
	{
		return read(istream);
	}


	/**
		Helper method to write object to an output stream.
		@param ostream CDR output stream
		@param value Object which must be an instance of TypedConsumerAdmin
	*/
	public void write_Object(final org.omg.CORBA.portable.OutputStream ostream, final Object value)
	{
		// A value that does not implement the interface is rejected before any byte is written.
		if (!(value instanceof TypedConsumerAdmin))
			throw new org.omg.CORBA.BAD_PARAM();

		write(ostream, (TypedConsumerAdmin)value);
	}


	/**
		Return the repository id for this interface.
		@return RepositoryId for this interface
	*/
	public String get_id()
	{
		return id();
	}

	/**
		Return the TypeCode for this IDL interface.
		@return TypeCode for this interface
	*/
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typedConsumerAdminStubClass = null;

	/**
		Read an TypedConsumerAdmin from CDR input stream.
		@param istream CDR input stream
		@return The TypedConsumerAdmin read from the stream
	*/
	public static TypedConsumerAdmin read(final org.omg.CORBA.portable.InputStream istream)
	{
		// The stub class is passed so the stream can build the right stub, and the result is
		// narrowed unchecked, so no remote _is_a call happens while reading.
		return narrow(istream.read_Object(
			(typedConsumerAdminStubClass == null) ? (typedConsumerAdminStubClass = classForName("org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub")) : typedConsumerAdminStubClass), true);
	}


	/**
		Write an TypedConsumerAdmin to CDR stream.
		@param ostream CDR output stream
		@param value TypedConsumerAdmin to be written
	*/
	public static void write(final org.omg.CORBA.portable.OutputStream ostream, final TypedConsumerAdmin value)
	{ if (value == null || value instanceof org.omg.CORBA.portable.ObjectImpl)
		ostream.write_Object(value);
	else
		throw new org.omg.CORBA.BAD_PARAM();
	}


	/**
		Insert value of TypedConsumerAdmin into an Any.
		@param any Any to modify
		@param value TypedConsumerAdmin to insert
	*/
	public static void insert(final org.omg.CORBA.Any any, final TypedConsumerAdmin value)
	{
		// The interface TypeCode goes in with the reference, so the Any is typed as this interface
		// and not a plain Object.
		any.insert_Object(value, type());
	}


	/**
		Extract an TypedConsumerAdmin from an Any.
		@param any Any to extract from
		@return The TypedConsumerAdmin
	*/
	public static TypedConsumerAdmin extract(final org.omg.CORBA.Any any)
	{
		// This uses the checked narrow, so a reference of the wrong type gives BAD_PARAM.
		return narrow(any.extract_Object());
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typeCodeClass = null;

	/**
		Return the TypeCode for this IDL interface, creating it if necessary.
		@return TypeCode for TypedConsumerAdmin
	*/
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// Double-checked locking on the shared TypeCode Class object; the inner check makes
			// sure only one TypeCode is built.
			synchronized ((typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(), "TypedConsumerAdmin");
				}
			}
		}

		return _type;
	}


	/**
		Return the repository id for this interface.
		@return RepositoryId for this interface
	*/
	public static String id()
	{
		return "IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0";
	}

	/**
		Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	*/
	static Class classForName(final String className)
	{
		try { return Class.forName(className); } catch (ClassNotFoundException cnfEx) { throw new NoClassDefFoundError(cnfEx.getMessage()); }
	}
}
