/*
 * Converts between generic CORBA references and PassThruChannelFactory. narrow checks the
 * repository id remotely unless called unchecked, then wraps the reference's delegate in a stub.
 * read and write marshal references through CDR streams, insert and extract carry them in an Any,
 * and type lazily builds the interface TypeCode once.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL definition of interface "PassThruChannelFactory"
 */

public final class PassThruChannelFactoryHelper {
    public static PassThruChannelFactory narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, false);
    }

    public static PassThruChannelFactory unchecked_narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, true);
    }

    /**
     * A null reference yields null and a local instance is returned as is; otherwise is_a true
     * skips the remote _is_a check, and a failed check raises BAD_PARAM.
     */
    private static PassThruChannelFactory narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
	    return null;
	if (obj instanceof PassThruChannelFactory)
	    return (PassThruChannelFactory) obj;
	if (!is_a && !obj._is_a(id())) {
	    throw new org.omg.CORBA.BAD_PARAM();
	}
	// The stub shares the original reference's delegate, so its calls reach the same remote
	// object.
	com.mivotro.vbroker.gatekeeper.passthru._PassThruChannelFactoryStub s = new com.mivotro.vbroker.gatekeeper.passthru._PassThruChannelFactoryStub();
	s._set_delegate(((ObjectImpl)obj)._get_delegate());
	return s;
    }
    public Object read_Object(InputStream in) {
	return read (in);
    }
    /**
     * Anything not implementing the interface raises BAD_PARAM before marshaling.
     */
    public void write_Object(OutputStream out, Object obj) {
    if (!(obj instanceof PassThruChannelFactory))
        throw new org.omg.CORBA.BAD_PARAM();
	write (out, (PassThruChannelFactory)obj);
    }
    public String get_id() {
	return id();
    }
    public TypeCode get_type() {
	return type();
    }

    // internal use only
    private static ORB _orb() {
	// The no-argument ORB.init returns the singleton ORB, used here only to create the TypeCode.
	return ORB.init ();
    }

    // stub class used when reading object references
    static Class stubClass;

    /**
     * The stub class is loaded once and cached; the stream builds a reference of that class, and
     * narrow runs unchecked, so no remote _is_a call is made.
     */
    public static PassThruChannelFactory read( InputStream __is) {
		if(stubClass == null)
            stubClass = loadClass("com.mivotro.vbroker.gatekeeper.passthru._PassThruChannelFactoryStub");
        
	return narrow (__is.read_Object(stubClass), true);
    }

    public static void write( OutputStream __os, PassThruChannelFactory __val) {
    // Null passes this check; any non-null value that is not an ObjectImpl raises BAD_PARAM.
    if (__val != null &&
        !(__val instanceof ObjectImpl))
        throw new org.omg.CORBA.BAD_PARAM();

	__os.write_Object( __val);
    }

    public static void insert(Any a, PassThruChannelFactory v) 	{
	a.insert_Object(v,  PassThruChannelFactoryHelper.type());
    }

    public static PassThruChannelFactory extract(Any a) { 
	return narrow(a.extract_Object());
    }

    private static TypeCode _type;
    static Class typeCodeClass;
    public static TypeCode type() {
	// The outer test avoids locking once built; the lock on the TypeCode class and the inner test
	// let concurrent first callers create it only once.
	if (_type == null) {
		Class tcClass;
		if(typeCodeClass == null) {
			tcClass = loadClass("org.omg.CORBA.TypeCode");
			typeCodeClass = tcClass;
		} else {
			tcClass = typeCodeClass;
		}
		synchronized(tcClass) {
		    if (_type == null)
			_type = _orb().create_interface_tc( id(), "PassThruChannelFactory" );
		}
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0";
    }
	private static boolean _initializing;

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no catch.
	 */
	static Class loadClass(String __className) {
		try{
    	    return Class.forName(__className);
		}catch(ClassNotFoundException __ex){
			throw new NoClassDefFoundError(__ex.getMessage());
		}
	}

}
