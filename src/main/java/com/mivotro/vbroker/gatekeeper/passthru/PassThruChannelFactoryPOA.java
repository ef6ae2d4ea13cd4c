/*
 * Dynamic skeleton for the factory: invoke maps the operation name to an index, declares and
 * decodes the destination and id arguments, calls create on this servant and returns its
 * ListenPoint as an Any.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ListenPointHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;

/**
 * Generated from IDL definition of interface "PassThruChannelFactory"
 */

public abstract class PassThruChannelFactoryPOA extends org.omg.PortableServer.DynamicImplementation implements PassThruChannelFactoryOperations {
    public PassThruChannelFactory _this() {
	return PassThruChannelFactoryHelper.narrow(super._this_object());
    }

    public PassThruChannelFactory _this(org.omg.CORBA.ORB orb) {
	return PassThruChannelFactoryHelper.narrow(super._this_object(orb));
    }

    private static String[] __ids = {
        "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0"
    };

    /**
     * The same single repository id is reported whatever POA or object id is passed.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objid) {
	return __ids;
    }

    /**
     * Only create is registered, so any other operation name raises BAD_OPERATION carrying that
     * name.
     */
    private static Dictionary _methods = new Hashtable();
    static {
        
        _methods.put("create", new java.lang.Integer(0));
    }

    public void invoke(org.omg.CORBA.ServerRequest r) {
	PassThruChannelFactoryOperations _target = this;
	Object __method = _methods.get(r.op_name());
	if (__method == null)
	    throw new org.omg.CORBA.BAD_OPERATION(r.op_name());
	switch (((Integer)__method).intValue()) {
	    case 0:
	    {
		// Both in-arguments are declared with their types before r.params fills them, in the IDL
		// order of destination then id.
		NVList _list = _orb().create_list(0);
		Any destinationany = _orb().create_any();
		destinationany.type(ListenPointHelper.type());
		_list.add_value( "destination", destinationany, org.omg.CORBA.ARG_IN.value );
		Any idany = _orb().create_any();
		// A CORBA long is 32 bits, matching the Java int id.
		idany.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		_list.add_value( "id", idany, org.omg.CORBA.ARG_IN.value );
		r.params(_list);
		ListenPoint _result = _target.create(ListenPointHelper.extract(destinationany),idany.extract_long());
		Any _a = _orb().create_any();
		ListenPointHelper.insert(_a, _result);
		r.result(_a);
	    }
	    break;
	    default:
		throw new org.omg.CORBA.BAD_OPERATION();
	}
    }
}
