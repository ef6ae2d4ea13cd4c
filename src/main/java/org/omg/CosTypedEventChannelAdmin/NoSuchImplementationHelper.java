package org.omg.CosTypedEventChannelAdmin;

/**
	Operations often needed for IDL exceptions.
*/

public final class NoSuchImplementationHelper
{
	/** Cache of the TypeCode for this IDL exception. */
	private static org.omg.CORBA.TypeCode _type = null;

	/**
		Obtain the singleton ORB via ORB.init().
	*/
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
		Read an NoSuchImplementation from CDR input stream.
		@param istream CDR input stream
		@return The NoSuchImplementation read from the stream
	*/
	public static NoSuchImplementation read(final org.omg.CORBA.portable.InputStream istream)
	{
		// The exception is sent only as its repository id, so a different id in that position is
		// reported as MARSHAL.
		if (!istream.read_string().equals(id()))
			throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

		// There are no members to read, so a matching id is enough to build the exception.
		return new NoSuchImplementation();
	}


	/**
		Write an NoSuchImplementation to CDR stream.
		@param ostream CDR output stream
		@param value NoSuchImplementation to be written
	*/
	public static void write(final org.omg.CORBA.portable.OutputStream ostream, final NoSuchImplementation value)
	{
		// Only the id goes on the wire, matching what read expects; the value's fields and message
		// are not sent.
		ostream.write_string(id());
	}


	/**
		Insert value of NoSuchImplementation into an Any.
		@param any Any to modify
		@param value NoSuchImplementation to insert
	*/
	public static void insert(final org.omg.CORBA.Any any, final NoSuchImplementation value)
	{
		any.insert_Streamable(new NoSuchImplementationHolder(value));
	}


	/**
		Extract an NoSuchImplementation from an Any.
		@param any Any to extract from
		@return The NoSuchImplementation
	*/
	public static NoSuchImplementation extract(final org.omg.CORBA.Any any)
	{
		// This expects the Any's stream to start with this exception's id, or read throws MARSHAL.
		return read(any.create_input_stream());
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typeCodeClass = null;

	/**
		Return the TypeCode for this IDL exception, creating it if necessary.
		@return TypeCode for NoSuchImplementation
	*/
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// Double-checked locking on the shared TypeCode Class; the second null test stops a
			// second thread from building the TypeCode again.
			synchronized ((typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					// The exception has no fields, so the member list is empty.
					org.omg.CORBA.StructMember members[] =
					{
					};

					_type = _orb().create_exception_tc(id(), "NoSuchImplementation", members);
				}
			}
		}

		return _type;
	}


	/**
		Return the repository id for this IDL exception.
		@return RepositoryId for NoSuchImplementation
	*/
	public static String id()
	{
		return "IDL:omg.org/CosTypedEventChannelAdmin/NoSuchImplementation:1.0";
	}

	/**
		Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	*/
	static Class classForName(final String className)
	{
		try { return Class.forName(className); } catch (ClassNotFoundException cnfEx) { throw new NoClassDefFoundError(cnfEx.getMessage()); }
	}
}
