/*
 * Client proxy for PassThruChannelFactory using dynamic invocation: create builds a request, adds
 * the destination and id as in-arguments, invokes it, rethrows any exception recorded in the
 * request environment and extracts the ListenPoint result.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ListenPointHelper;

import org.omg.CORBA.SystemException;

/**
 * Generated from IDL definition of interface "PassThruChannelFactory"
 */

public class _PassThruChannelFactoryStub extends ObjectImpl implements PassThruChannelFactory {
    /**
     * The operations interface is loaded once at class initialization, reusing operationsClass
     * when already set; _ids reports the single repository id.
     */
    public static final java.lang.Class _opsClass = (_PassThruChannelFactoryStub.operationsClass == null) ? (_PassThruChannelFactoryStub.operationsClass = loadClass("com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryOperations")) : _PassThruChannelFactoryStub.operationsClass; public String[] _ids() {
	return __ids;
    }

    private static String[] __ids = {
        "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0"
    };

    public ListenPoint create(ListenPoint destination, int id) {
	org.omg.CORBA.Request _request = _request("create");
	_request.set_return_type(ListenPointHelper.type());
	// In-arguments are added in IDL order, destination before id.
	ListenPointHelper.insert(_request.add_in_arg(), destination);
	_request.add_in_arg().insert_long(id);
	_request.invoke();
	// Exceptions from invoke are reported through the request environment rather than thrown, so
	// they are rethrown here as SystemException.
	Exception _ex = _request.env().exception();
	if (_ex != null)  
	    throw (SystemException) _ex;
	return ListenPointHelper.extract(_request.return_value());
    }

    static java.lang.Class operationsClass;

	/**
	 * A missing class becomes NoClassDefFoundError so static initialization needs no catch.
	 */
	static java.lang.Class loadClass(String __className) {
		try {
			return java.lang.Class.forName(__className);
		}catch(ClassNotFoundException __ex){
			throw new java.lang.NoClassDefFoundError(__ex.getMessage());
		}
	}
}
