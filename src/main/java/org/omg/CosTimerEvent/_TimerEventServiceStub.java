/*
 * Lets a client call a TimerEventService object, using the same two paths as the handler stub. A
 * remote reference gets a marshalled request for each IDL operation, and a local one gets a direct
 * call on the servant that _servant_preinvoke returns for _opsClass. register sends a push
 * consumer and an Any and receives a TimerEventHandler reference, unregister sends such a
 * reference back, and event_time sends a TimerEventT and reads a UTO. Each operation retries in a
 * loop on remarshal or on a null servant, and releases the reply or the servant in finally blocks.
 */
package org.omg.CosTimerEvent;

/**
* Client stub for the TimerEventService interface.
*/

public class _TimerEventServiceStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
    implements org.omg.CosTimerEvent.TimerEventService
{

    // Constructor
    public _TimerEventServiceStub() {

    }

    private static String [] __ids = {
        "IDL:omg.org/CosTimerEvent/TimerEventService:1.0"};

    /**
     * Returns the shared static array itself, not a copy.
     */
    public String[] _ids()
    { return __ids; }

  /**
   * operationsClassCache has no initializer and is declared later, so it is null when this runs;
   * the lookup always happens and fills both fields.
   */
  final public static java.lang.Class _opsClass =
      _TimerEventServiceStub.operationsClassCache == null ?
      (_TimerEventServiceStub.operationsClassCache = classForName("org.omg.CosTimerEvent.TimerEventServiceOperations")) :
          _TimerEventServiceStub.operationsClassCache;

    static java.lang.Class operationsClassCache;

    /**
     * The handler comes back as an object reference read through TimerEventHandlerHelper, which
     * the caller can later pass to unregister. On the local path the servant's return value is
     * handed back directly.
     */
    public org.omg.CosTimerEvent.TimerEventHandler register(org.omg.CosEventComm.PushConsumer callback, org.omg.CORBA.Any data) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("register",true);
                        // callback is written as an object reference and data as a self-describing
                        // Any, in IDL parameter order.
                        org.omg.CosEventComm.PushConsumerHelper.write(_os,callback);
                        _os.write_any(data);
                        _is = _invoke(_os);     
                        return org.omg.CosTimerEvent.TimerEventHandlerHelper.read(_is);
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        // No user exceptions are declared, so any that arrives is reported as
                        // UNKNOWN with its repository id in the message.
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        // Also runs on the remarshal retry and when _is is still null because _request
        	        // or _invoke threw.
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("register", _opsClass);
                    // A null ServantObject sends the loop back to re-check _is_local.
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventServiceOperations _so = (org.omg.CosTimerEvent.TimerEventServiceOperations) _so_.servant;
                    try {
                        org.omg.CosTimerEvent.TimerEventHandler _result = _so.register(callback,data);
                        // normalCompletion is inside the try, so a RuntimeException thrown by it
                        // is also reported through exceptionalCompletion below.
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
                        // Reached only after a non-null _servant_preinvoke, and runs whether the
                        // servant returned or threw.
                        _servant_postinvoke(_so_);
                    }
                }
            }
    }

    /**
     * Sends only the handler reference and expects an empty reply.
     */
    public void unregister(org.omg.CosTimerEvent.TimerEventHandler timer_event_handler) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("unregister",true);
                        org.omg.CosTimerEvent.TimerEventHandlerHelper.write(_os,timer_event_handler);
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
                    _so_ = _servant_preinvoke("unregister", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventServiceOperations _so = (org.omg.CosTimerEvent.TimerEventServiceOperations) _so_.servant;
                    try {
                        _so.unregister(timer_event_handler);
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
                    // Returns after the finally block has released the servant.
                    return;
                }
            }
    }

    public org.omg.CosTime.UTO event_time(TimerEventT event_data) 
    {
            org.omg.CORBA.portable.ServantObject _so_;
            for (;;) {
                if (!_is_local()) {
                    org.omg.CORBA.portable.InputStream _is = null;
	            try {
                        org.omg.CORBA.portable.OutputStream _os = _request("event_time",true);
                                   // This check runs after _request has built the request but
                                   // before anything is written. The BAD_PARAM it throws is not
                                   // caught here, so the finally still runs with _is null, and on
                                   // the local path event_data reaches the servant without this
                                   // check.
                                   if ( event_data == null )
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        org.omg.CosTimerEvent.TimerEventTHelper.write(_os,event_data);

                        _is = _invoke(_os);     
                        // The reply is a single UTO, read with UTOHelper.
                        return org.omg.CosTime.UTOHelper.read(_is);
	            } catch (org.omg.CORBA.portable.ApplicationException _aex) {
                        String _id = _aex.getId();
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
	            } catch (org.omg.CORBA.portable.RemarshalException _rem) {
	            } finally {
        	        _releaseReply(_is);
	            }
                } else {        // optimized case!
                    _so_ = _servant_preinvoke("event_time", _opsClass);
                    if (_so_ == null) continue;		
                    org.omg.CosTimerEvent.TimerEventServiceOperations _so = (org.omg.CosTimerEvent.TimerEventServiceOperations) _so_.servant;
                    try {
                        // A RuntimeException or Error from the servant is reported to
                        // ServantObjectExt when available and then rethrown unchanged.
                        org.omg.CosTime.UTO _result = _so.event_time(event_data);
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

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static java.lang.Class classForName(String className) {
	// Throwing an Error instead of the checked ClassNotFoundException lets the _opsClass static
	// initializer use this method, and the failure stops class initialization.
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
