package com.mivotro.vbroker.ir;

import org.omg.CORBA.TypeCode;

public final class TransactionServiceHelper
{
	/**
	 * Narrows a CORBA Object reference to TransactionService type.
	 * 
	 * @param ref	a reference of which to cast
	 */

	public static TransactionService narrow(org.omg.CORBA.Object ref)
	{
		return narrow(ref, false);
	}

	/**
	 * Unchecked cast of a CORBA Object reference to TransactionService type.
	 * 
	 * @param ref	a reference of which to cast
	 */

	public static TransactionService unchecked_narrow(org.omg.CORBA.Object ref)
	{
		return narrow(ref, true);
	}

	/**
	 * A null reference yields null; a local TransactionService is returned unchanged; otherwise a
	 * new stub shares the reference's delegate. The checked form first asks the remote object
	 * whether it is this type and throws BAD_PARAM if not.
	 */
	private static TransactionService narrow(org.omg.CORBA.Object ref, boolean unchecked)
	{
		if (ref == null)
			return null;
		else if (ref instanceof TransactionService)
			return (TransactionService) ref;
		else if (!unchecked && !ref._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			// Any reference reaching here must be an ObjectImpl, or the cast throws
			// ClassCastException.
			org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) ref;
			org.omg.CORBA.portable.Delegate dele = obj._get_delegate();
			_TransactionServiceStub stub = new _TransactionServiceStub();
			stub._set_delegate(dele);
			return stub;
		}
	}

	/**
	 * Static binder with default Initializing reference
	 */
	 
	 public static TransactionService bind(org.omg.CORBA.ORB orb)
	 {
		return bind(orb, null, null, null);
	 }
		
	/**
	 * Static binder with default Initializing reference
	 */
    public static TransactionService bind(org.omg.CORBA.ORB orb, java.lang.String name)
	{
		return bind(orb, name, null, null);
	 }
		
	public static TransactionService bind(org.omg.CORBA.ORB orb, java.lang.String name, java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		// Binding needs the VisiBroker ORB; a standard ORB gets BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		// Bound references are narrowed unchecked, so no remote type check is made.
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options), true);
	}

	/**
	 * Bind using a byte sequence. Default Initializing reference.
	 */
	public static TransactionService bind(org.omg.CORBA.ORB orb, java.lang.String name, byte[] key)
	{
		return bind(orb, name, key, null, null);
	}

	/**
	 * Bind using a byte sequence.
	 */
	public static TransactionService bind(org.omg.CORBA.ORB orb, java.lang.String name, byte[] key, java.lang.String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, key, host, options), true);
	}

	/**
	 * Helper method to read object from stream.
	 */

	 public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is)
	 {
		return read(is);
	}

	/**
	 * Helper method to write object to stream.
	 */ 
	 public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object obj)
	 {		
		// Rejects null as well, because instanceof is false for null.
		if (!(obj instanceof TransactionService))
			throw new org.omg.CORBA.BAD_PARAM();
		write(os, (TransactionService) obj);
	 }

	/**
	 * Returns the repository id for this class.
	 */
	public java.lang.String get_id()
	{
		return id();
	}

	/**
	 * Returns the type code.
	 */
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

	/*
	 * Gets the default instance of the ORB.
	 * @return	The default ORB manager
	 */

	 private static org.omg.CORBA.ORB _orb()
	{
		return  org.omg.CORBA.ORB.init();		
	}
	
	/**
	 * Reads an TransactionService object from the stream.
	 * 
	 * @param is	the stream from which to read
	 * @return	the TransactionService object read from the stream
	 */

	public static TransactionService read(org.omg.CORBA.portable.InputStream is)
	{
		// The stub class is looked up once by name and cached; a race at worst repeats the lookup.
		return narrow(is.read_Object(transactionServiceStubClass == null ? (transactionServiceStubClass = classForName("com.mivotro.vbroker.ir._TransactionServiceStub")) : transactionServiceStubClass), true);
	}

	/**
	 * Writes an TransactionService object to a stream.
	 * 
	 * @param os	the stream to which to write
	 * @param val	the TransactionService object to write
	 */

	public static void write(org.omg.CORBA.portable.OutputStream os, TransactionService val)
	{
		// Null may be written; a non-null value must be an ObjectImpl to be marshalled.
		if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
			throw new org.omg.CORBA.BAD_PARAM();
		os.write_Object(val);
	}

	/**
	 * Inserts an TransactionService object into an Any.
	 * 
	 * @param any	the Any into which to insert
	 * @param val	the TransactionService object to insert
	 */

	public static void insert(org.omg.CORBA.Any any, TransactionService val)
	{
		any.insert_Object(val, type());
	}

	/**
	 * Extracts an TransactionService object from an Any.
	 * 
	 * @param any	the Any using extract
	 * @return	the TransactionService object extracted
	 */

	public static TransactionService extract(org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object());
	}

	/**
	 * The cached TypeCode
	 */

	private static TypeCode _type;
	private static boolean _initializing;

	/**
	 * Gets the TypeCode for the type TransactionService.
	 * 
	 * @return	the TypeCode for the type.
	 */

	public static TypeCode type()
	{
		// Built once under the TypeCode class lock; the inner check keeps a second thread from
		// building it again.
		if (_type == null)
		{
			Class cls = null;
			if ((cls = typeCodeClass) == null)
				typeCodeClass = cls = classForName("org.omg.CORBA.TypeCode");
			synchronized (cls)
			{
				if (_type == null)
				_type = _orb().create_interface_tc(id(), "TransactionService");
			}
		}
		return _type;
	}

	/**
	 * Gets the type id for the type TransactionService.
	 * 
	 * @return	the type id for the type
	 */

	public static String id()
	{
		return "IDL:mivotro.com/ir/TransactionService:1.0";
	}

	static Class transactionServiceStubClass;
	static Class typeCodeClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnf)
		{
			// A missing class is rethrown as an Error, so callers need no checked exception.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
