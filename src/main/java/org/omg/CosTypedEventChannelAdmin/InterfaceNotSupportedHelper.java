package org.omg.CosTypedEventChannelAdmin;

/**
	Operations often needed for IDL exceptions.
*/

public final class InterfaceNotSupportedHelper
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
		Read an InterfaceNotSupported from CDR input stream.
		@param istream CDR input stream
		@return The InterfaceNotSupported read from the stream
	*/
	public static InterfaceNotSupported read(final org.omg.CORBA.portable.InputStream istream)
	{
		// The wire form is only the repository id; anything else in its place means the stream
		// does not hold this exception.
		if (!istream.read_string().equals(id()))
			throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

		// The exception has no members, so once the id matches nothing more is read and a fresh
		// instance is built.
		return new InterfaceNotSupported();
	}


	/**
		Write an InterfaceNotSupported to CDR stream.
		@param ostream CDR output stream
		@param value InterfaceNotSupported to be written
	*/
	public static void write(final org.omg.CORBA.portable.OutputStream ostream, final InterfaceNotSupported value)
	{
		// Only the id is written, matching read, which expects the id and nothing else; value is
		// not used.
		ostream.write_string(id());
	}


	/**
		Insert value of InterfaceNotSupported into an Any.
		@param any Any to modify
		@param value InterfaceNotSupported to insert
	*/
	public static void insert(final org.omg.CORBA.Any any, final InterfaceNotSupported value)
	{
		any.insert_Streamable(new InterfaceNotSupportedHolder(value));
	}


	/**
		Extract an InterfaceNotSupported from an Any.
		@param any Any to extract from
		@return The InterfaceNotSupported
	*/
	public static InterfaceNotSupported extract(final org.omg.CORBA.Any any)
	{
		// This reads straight from the Any's stream, so the Any must hold the id as written by
		// write, or MARSHAL is thrown.
		return read(any.create_input_stream());
	}


	/** Need to declare this as volatile for the optimized double-check locking */
	private volatile static Class typeCodeClass = null;

	/**
		Return the TypeCode for this IDL exception, creating it if necessary.
		@return TypeCode for InterfaceNotSupported
	*/
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// The lock is the TypeCode Class object, loaded once and shared by all helpers that
			// use this pattern; the inner null check stops two threads from both building the
			// TypeCode.
			synchronized ((typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)
			{
				if (_type == null)
				{
					// The exception has no fields, so the member list is empty.
					org.omg.CORBA.StructMember members[] =
					{
					};

					_type = _orb().create_exception_tc(id(), "InterfaceNotSupported", members);
				}
			}
		}

		return _type;
	}


	/**
		Return the repository id for this IDL exception.
		@return RepositoryId for InterfaceNotSupported
	*/
	public static String id()
	{
		return "IDL:omg.org/CosTypedEventChannelAdmin/InterfaceNotSupported:1.0";
	}

	/**
		Load a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	*/
	static Class classForName(final String className)
	{
		try { return Class.forName(className); } catch (ClassNotFoundException cnfEx) { throw new NoClassDefFoundError(cnfEx.getMessage()); }
	}
}
