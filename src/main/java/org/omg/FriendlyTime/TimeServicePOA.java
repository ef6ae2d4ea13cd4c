/*
 * Servant base that dispatches incoming TimeService requests and applies the server wrapper chain.
 * _invoke looks up the operation name in _methods. Entries whose first number is 0 go to this
 * class's static _invoke, and entries whose first number is 1 go to the CosTime base skeleton,
 * with the second number as the method index there. Each _vis_ method builds the wrapper chain on
 * first use. It then routes the call to the chain, or, when the chain is empty, to the subclass's
 * own implementation.
 */
package org.omg.FriendlyTime;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Abstract servant base for the org.omg.FriendlyTime.TimeService
 * interface. Extends org.omg.PortableServer.Servant
 * and implements InvokeHandler.
 * This class should be extended to create the servant object.
 */
public abstract class TimeServicePOA
  extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, org.omg.FriendlyTime.TimeServiceObjectWrapperOperations
{

  public TimeService _this() {
    return TimeServiceHelper.narrow(super._this_object());
  }
  public TimeService _this(org.omg.CORBA.ORB orb) {
    return TimeServiceHelper.narrow(super._this_object(orb));
    }

  /**
   * Lists this interface id before the inherited CosTime id, in the same order the stub reports.
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] OID) {
    return __ids;
  }
  private static String[] __ids = { 
  "IDL:omg.org/FriendlyTime/TimeService:1.0"
  , "IDL:omg.org/CosTime/TimeService:1.0"
  };

	private boolean _inited = false;

	/**
	 * Runs once per servant. With an empty server list, composeChain returns the servant itself,
	 * and that case is stored as null so calls go straight to the subclass.
	 */
	private void _wrap() {
		if (!_inited) {
			_wrapper = TimeServiceHelper.createServerObjectWrapper(this);
			if (_wrapper == (org.omg.FriendlyTime.TimeServiceOperations)this)
				_wrapper = null;
			_inited = true;
		}
	}

	private org.omg.FriendlyTime.TimeServiceOperations _wrapper;

  /**
   * Maps each operation name to a pair: which skeleton handles it, and its index in that skeleton.
   * For example, secure_universal_time maps to {1, 1}, so it becomes method 1 of the CosTime
   * skeleton.
   */
  private static Dictionary _methods = new Hashtable();
  static {
    _methods.put("time",new int[] {0,0});
    _methods.put("universal_time",new int[] {1,0});
    _methods.put("secure_universal_time",new int[] {1,1});
    _methods.put("new_universal_time",new int[] {1,2});
    _methods.put("uto_from_utc",new int[] {1,3});
    _methods.put("new_interval",new int[] {1,4});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(
    String opName,
    org.omg.CORBA.portable.InputStream in,
    org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] op = (int[])_methods.get(opName);

    // A name missing from the table is answered with BAD_OPERATION.
    if (op == null)
      throw new org.omg.CORBA.BAD_OPERATION();

    switch (op[0]) {
    case 0:
    	return _invoke(this,op[1],in,rh);
    case 1:
    	return org.omg.CosTime.TimeServicePOA._invoke(this,op[1],in,rh);
    default:
    	throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(
    org.omg.FriendlyTime.TimeServiceObjectWrapperOperations _server,
    int __methodID,
    org.omg.CORBA.portable.InputStream _input,
    org.omg.CORBA.portable.ResponseHandler __rh)
  {
    org.omg.CORBA.portable.OutputStream _output = null;
    switch (__methodID) {
      case 0:
        {
          // Goes through _vis_time so that server wrappers see the call before the reply is
          // created and the TimeI is written into it.
          org.omg.FriendlyTime.TimeI _rettmp  = _server._vis_time();
          _output = __rh.createReply();
          org.omg.FriendlyTime.TimeIHelper.write(_output, _rettmp);
        } break;

    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _output;
  }

public org.omg.CosTime.UTO _vis_universal_time() throws org.omg.CosTime.TimeUnavailable {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			universal_time() : 
			_wrapper.universal_time();
}

public org.omg.CosTime.UTO _vis_secure_universal_time() throws org.omg.CosTime.TimeUnavailable {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			secure_universal_time() : 
			_wrapper.secure_universal_time();
}

public org.omg.CosTime.UTO _vis_new_universal_time(long low, long high, short inaccuracy) {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			new_universal_time(low,high,inaccuracy) : 
			_wrapper.new_universal_time(low,high,inaccuracy);
}

public org.omg.CosTime.UTO _vis_uto_from_utc(org.omg.TimeBase.UtcT utc) {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			uto_from_utc(utc) : 
			_wrapper.uto_from_utc(utc);
}

public org.omg.CosTime.TIO _vis_new_interval(long lower, long upper) {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			new_interval(lower,upper) : 
			_wrapper.new_interval(lower,upper);
}

public org.omg.FriendlyTime.TimeI _vis_time() {
	if (!_inited) _wrap();
	return (_wrapper==null)?
			time() : 
			_wrapper.time();
}

}
