package org.omg.CosTypedEventChannelAdmin;

/**
	Operations often needed for IDL interfaces.
*/

public final class TypedEventChannelHelper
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
	public static TypedEventChannel narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, false);
	}


	/**
		Narrow an object reference to an IDL interface
		without checking its repository id.
		@param object Object reference to be narrowed
		@return The result of the narrow
	*/
	public static TypedEventChannel unchecked_narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, true);
	}


	/**
	 * A null reference returns null, an object that already implements the interface is returned
	 * unchanged, and otherwise a new stub takes over the original reference's delegate.
	 */
	private static TypedEventChannel narrow(final org.omg.CORBA.Object object, final boolean unchecked)
	{
		if (object == null)
			return null;

		if (object instanceof TypedEventChannel)
			return (TypedEventChannel)object;

		// An unchecked narrow skips the remote _is_a check; a checked narrow that fails _is_a
		// throws BAD_PARAM.
		if (unchecked || object._is_a(id()))
		{
			// Every non-null reference that gets this far must be an ObjectImpl, or the cast
			// throws ClassCastException.
			org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl)object;
			_TypedEventChannelStub stub = new _TypedEventChannelStub();

			stub._set_delegate(objImpl._get_delegate());
			return stub;
		}

		throw new org.omg.CORBA.BAD_PARAM();
	}


	/**
		Helper method to read object from an input stream.
		@param istream CDR input stream
		@return Object which is an instance of TypedEventChannel
	*/
	public Object read_Object(final org.omg.CORBA.portable.InputStream istream)
	{
		return read(istream);
	}


	/**
		Helper method to write object to an output stream.
		@param ostream CDR output stream
		@param value Object which must be an instance of TypedEventChannel
	*/
	public void write_Object(final org.omg.CORBA.portable.OutputStream ostream, final Object value)
	{
		// Values of the wrong type are refused with BAD_PARAM before anything reaches the stream.
		if (!(value instanceof TypedEventChannel))
			throw new org.omg.CORBA.BAD_PARAM();

		write(ostream, (TypedEventChannel)value);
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
	private volatile static Class typedEventChannelStubClass = null;

	/**
		Read an TypedEventChannel from CDR input stream.
		@param istream CDR input stream
		@return The TypedEventChannel read from the stream
	*/
	public static TypedEventChannel read(final org.omg.CORBA.portable.InputStream istream)
	{
		// Passing the stub class lets the stream build the stub itself; the unchecked narrow then
		// avoids a remote _is_a call.
		return narrow(istream.read_Object(
			(typedEventChannelStubClass == null) ? (typedEventChannelStubClass = classForName("org.omg.CosTypedEventChannelAdmin._TypedEventChannelStub")) : typedEventChannelStubClass), true);
	}


	/**
		Write an TypedEventChannel to CDR stream.
		@param ostream CDR output stream
		@param value TypedEventChannel to be written
	*/
	public static void write(final org.omg.CORBA.portable.OutputStream ostream, final TypedEventChannel value)
	{ if (value == null || value instanceof org.omg.CORBA.portable.ObjectImpl)
		ostream.write_Object(value);
	else
		throw new org.omg.CORBA.BAD_PARAM();
	}


	/**
		Insert value of TypedEventChannel into an Any.
		@param any Any to modify
		@param value TypedEventChannel to insert
	*/
	public static void insert(final org.omg.CORBA.Any any, final TypedEventChannel value)
	{
		// The reference is stored with this interface's TypeCode, so the Any is typed as
		// TypedEventChannel.
		any.insert_Object(value, type());
	}


	/**
		Extract an TypedEventChannel from an Any.
		@param any Any to extract from
		@return The TypedEventChannel
	*/
	public static TypedEventChannel extract(final org.omg.CORBA.Any any)
	{
		// This uses the checked narrow, which may make a remote _is_a call and throws BAD_PARAM on
		// a mismatch.
		return narrow(any.extract_Object());
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typeCodeClass = null;

	/**
		Return the TypeCode for this IDL interface, creating it if necessary.
		@return TypeCode for TypedEventChannel
	*/
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// Double-checked locking on the shared TypeCode Class object, so that only one thread
			// creates the TypeCode.
			synchronized ((typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(), "TypedEventChannel");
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
		return "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0";
	}

	/**
		Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	*/
	static Class classForName(final String className)
	{
		try { return Class.forName(className); } catch (ClassNotFoundException cnfEx) { throw new NoClassDefFoundError(cnfEx.getMessage()); }
	}
}
