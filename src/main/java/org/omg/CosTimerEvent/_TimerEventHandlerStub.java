/*
 * Lets a client call a TimerEventHandler object, whether it lives in another process or in this
 * one. Each of the five operations loops until it gets an answer. When the reference is remote,
 * the operation marshals its arguments into a request named after the IDL operation, invokes it
 * and unmarshals the reply. When the reference is local, the operation asks _servant_preinvoke for
 * the servant and calls the TimerEventHandlerOperations method on it directly. The _opsClass
 * field, resolved once when the class loads, is what the local path passes as the servant's
 * expected type, and both paths give back what they acquired in finally blocks.
 */
package org.omg.CosTimerEvent;

/**
* Client stub for the TimerEventHandler interface.
*/

public class _TimerEventHandlerStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
    implements org.omg.CosTimerEvent.TimerEventHandler
{

    // Constructor
    public _TimerEventHandlerStub() {

    }

    private static String [] __ids = {
        "IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0"};

    /**
     * Returns the shared static array itself rather than a copy, so every instance hands out the
     * same array and callers must not modify it.
     */
    public String[] _ids()
    { return __ids; }

  /**
   * This runs during class initialization, and operationsClassCache is declared below with no
   * initializer, so it is still null here. The lookup therefore always happens and its result is
   * stored in both fields; if the class is missing, classForName throws NoClassDefFoundError.
   */
  final public static java.lang.Class _opsClass =
      _TimerEventHandlerStub.operationsClassCache == null ?
      (_TimerEventHandlerStub.operationsClassCache = classForName("org.omg.CosTimerEvent.TimerEventHandlerOperations")) :
          _TimerEventHandlerStub.operationsClassCache;

    static java.lang.Class operationsClassCache;

    /**
     * Reads the status attribute: the IDL getter travels as operation _get_status with no
     * arguments, and the reply carries a single EventStatus.
     */
    public org.omg.CosTimerEvent.EventStatus status() 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            // The loop exists only to retry. Both a RemarshalException on the remote path and a
            // null ServantObject on the local path fall through to another pass, which re-checks
            // _is_local before choosing a path again.
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        // The second argument true marks the request as expecting a response, so
                        // _invoke returns the reply stream that is read next.
                        org.omg.CORBA.portable.OutputStream _os = _request("_get_status",true);
                        _is = _invoke(_os);     
                        return org.omg.CosTimerEvent.EventStatusHelper.read(_is);
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        // No user exceptions are declared here, so any that arrives becomes the
                        // system exception UNKNOWN naming its repository id. For example,
                        // IDL:X:1.0 yields the message Unexpected User Exception: IDL:X:1.0.
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        // Runs on every exit from the try, including the remarshal retry and the case
        	        // where _request or _invoke threw while _is was still null.
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    // A null result means the call cannot be made locally this time, and the loop
                    // starts over.
                    _so_ = _servant_preinvoke("_get_status", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventHandlerOperations _so = (org.omg.CosTimerEvent.TimerEventHandlerOperations) _so_.servant;
                    try {
                        org.omg.CosTimerEvent.EventStatus _result = _so.status();
                        // ServantObjectExt, when the ORB supplies it, is told how the call ended.
                        // Because normalCompletion sits inside the try, a RuntimeException thrown
                        // by it is also reported as an exceptional completion below.
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).normalCompletion();
                        return _result;
                    } catch (RuntimeException _rt) {
                        // This method declares no checked exceptions, so a RuntimeException or an
                        // Error is all the servant call can throw; each is reported and then
                        // rethrown unchanged.
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_rt);
                        throw _rt;
                    } catch (Error _err) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_err);
                        throw _err;
                    } finally {
                        // Pairs with the successful _servant_preinvoke above; a null result never
                        // reaches this try, because it continued the loop first.
                        _servant_postinvoke(_so_);
                    }
                }
            }
    }

    /**
     * next_time is an out parameter: nothing is marshalled for it, and its value field is replaced
     * from the reply.
     */
    public boolean time_set(org.omg.CosTime.UTOHolder next_time) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("time_set",true);
                        _is = _invoke(_os);     
                        boolean _result;
                        // The reply holds the boolean return value first and then the out value,
                        // so these reads must stay in this order.
                        _result = _is.read_boolean();
                        next_time.value = org.omg.CosTime.UTOHelper.read(_is);
                        return _result;
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("time_set", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventHandlerOperations _so = (org.omg.CosTimerEvent.TimerEventHandlerOperations) _so_.servant;
                    try {
                        // The servant receives the caller's own holder, so whatever it stores in
                        // next_time.value is what the caller sees.
                        boolean _result = _so.time_set(next_time);
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).normalCompletion();
                        return _result;
                    } catch (RuntimeException _rt) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_rt);
                        throw _rt;
                    } catch (Error _err) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_err);
                        throw _err;
                    } finally {
                        _servant_postinvoke(_so_);
                    }
                }
            }
    }

    /**
     * Arguments go on the wire in IDL parameter order, time_type then trigger_time. The reply
     * carries no values, so returning right after _invoke only means it arrived without an
     * exception.
     */
    public void set_timer(org.omg.CosTimerEvent.TimeType time_type, org.omg.CosTime.UTO trigger_time) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("set_timer",true);
                        org.omg.CosTimerEvent.TimeTypeHelper.write(_os,time_type);
                        org.omg.CosTime.UTOHelper.write(_os,trigger_time);
                        _is = _invoke(_os);     
                        return;
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("set_timer", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventHandlerOperations _so = (org.omg.CosTimerEvent.TimerEventHandlerOperations) _so_.servant;
                    try {
                        _so.set_timer(time_type,trigger_time);
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).normalCompletion();
                    } catch (RuntimeException _rt) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_rt);
                        throw _rt;
                    } catch (Error _err) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_err);
                        throw _err;
                    } finally {
                        _servant_postinvoke(_so_);
                    }
                    // A void operation returns here, after the finally block has run
                    // _servant_postinvoke, unlike the value-returning methods that return from
                    // inside the try.
                    return;
                }
            }
    }

    public boolean cancel_timer() 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("cancel_timer",true);
                        _is = _invoke(_os);     
                        // The reply holds exactly one boolean, which is returned as read.
                        return _is.read_boolean();
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("cancel_timer", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventHandlerOperations _so = (org.omg.CosTimerEvent.TimerEventHandlerOperations) _so_.servant;
                    try {
                        boolean _result = _so.cancel_timer();
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).normalCompletion();
                        return _result;
                    } catch (RuntimeException _rt) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_rt);
                        throw _rt;
                    } catch (Error _err) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_err);
                        throw _err;
                    } finally {
                        _servant_postinvoke(_so_);
                    }
                }
            }
    }

    public void set_data(org.omg.CORBA.Any t2) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("set_data",true);
                        // write_any sends the Any together with its TypeCode, so the receiver can
                        // decode the value without knowing its type in advance.
                        _os.write_any(t2);
                        _is = _invoke(_os);     
                        return;
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("set_data", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventHandlerOperations _so = (org.omg.CosTimerEvent.TimerEventHandlerOperations) _so_.servant;
                    try {
                        _so.set_data(t2);
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).normalCompletion();
                    } catch (RuntimeException _rt) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_rt);
                        throw _rt;
                    } catch (Error _err) {
                        if (_so_ instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)_so_).exceptionalCompletion(_err);
                        throw _err;
                    } finally {
                        _servant_postinvoke(_so_);
                    }
                    return;
                }
            }
    }

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static java.lang.Class classForName(String className) {
	// Wrapping the checked ClassNotFoundException in an Error lets the static initializer of
	// _opsClass call this method. An Error thrown there propagates as is rather than being wrapped
	// in ExceptionInInitializerError, and the class then fails to initialize.
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    // Only the message of the original exception is kept, not the exception itself as a cause.
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
