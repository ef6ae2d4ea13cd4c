/*
 * Client proxy for TimeService that adds the time operation to the inherited CosTime stub. Setting
 * the delegate builds the client wrapper chain once and also stores it in the superclass, so
 * inherited operations pass through the same chain. time goes through the chain when one exists,
 * and the chain's innermost link calls back into _vis_time, which makes the remote or local call.
 */
package org.omg.FriendlyTime;

public class _TimeServiceStub 
    extends org.omg.CosTime._TimeServiceStub 
    implements org.omg.FriendlyTime.TimeService
	, org.omg.FriendlyTime.TimeServiceObjectWrapperOperations
  {

  static Class timeServiceOperationsClass;

	public static final Class _opsClass = ( timeServiceOperationsClass != null)? 
				timeServiceOperationsClass :( timeServiceOperationsClass = 
					loadClass("org.omg.FriendlyTime.TimeServiceOperations"));

  public String[] _ids() { return __ids; }
  private static String[] __ids = {
  "IDL:omg.org/FriendlyTime/TimeService:1.0"
  , "IDL:omg.org/CosTime/TimeService:1.0"
  };

	public org.omg.FriendlyTime.TimeServiceOperations _wrapper = null;
	boolean _inited;

	public _TimeServiceStub() {
		super(true);
		_inited = false;

	}

	/**
	 * Marks the stub as already initialised, so setting a delegate never builds a wrapper chain.
	 */
	public _TimeServiceStub(boolean nowrap) {
		_inited = true;
	}

	public void _set_delegate(org.omg.CORBA.portable.Delegate d) {
		super._set_delegate(d);
		_wrap();
	}

	private void _wrap() {
		if (!_inited) {
			_wrapper = TimeServiceHelper.createClientObjectWrapper(this);
			super._wrapper = _wrapper;
			_inited = true;
		}
	}
  // Operations

public org.omg.FriendlyTime.TimeI time() {
	if (_wrapper != null)
		return _wrapper.time();
	return _vis_time();
}

public org.omg.FriendlyTime.TimeI _vis_time() {
  while(true) { // Retries on remarshal or when no local servant is available
	// Remote path: sends the request expecting a reply and reads the TimeI. A RemarshalException
	// restarts the loop, and any user exception becomes UNKNOWN because time declares none. The
	// reply is released on every exit.
	if (!_is_local()) {
	  org.omg.CORBA.portable.InputStream _in  = null;
	  try {
	    org.omg.CORBA.portable.OutputStream _out = null;
	    _out = _request("time", true);
	    _in = _invoke(_out);
	    return org.omg.FriendlyTime.TimeIHelper.read(_in);
	
	  } catch(org.omg.CORBA.portable.ApplicationException _ex) {
	    String _id = _ex.getId();
	    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
	
	  } catch(org.omg.CORBA.portable.RemarshalException _rm) {
	    continue;
	
	  } finally {
	    _releaseReply(_in);
	  }
	} else {
	  // Local path: a null servant object restarts the loop, which checks again whether the object
	  // is local. The servant's _vis_time runs, so server wrappers still apply, and an extended
	  // servant object is told whether the call completed or threw before postinvoke runs.
	  org.omg.CORBA.portable.ServantObject _so  = _servant_preinvoke("time", _opsClass);
	  if (_so == null) continue;
	  org.omg.FriendlyTime.TimeServiceObjectWrapperOperations _self  = (org.omg.FriendlyTime.TimeServiceObjectWrapperOperations) _so.servant;
	
	  try {
		org.omg.FriendlyTime.TimeI _r = _self._vis_time();
	    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
	      ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
	    return _r;
	  } catch (java.lang.RuntimeException _ex) {
		  if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		      ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
		  throw _ex;
  }catch (java.lang.Error _ex) {
	  if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
	      ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	  throw _ex;
  }
  finally {
    _servant_postinvoke(_so);
  }
	} 
  }
  } 

  // Helper function

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

}
