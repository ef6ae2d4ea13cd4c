/*
 * Client-side proxy for the TriggerHandler interface, whose two operations share one pattern. When
 * the target is remote, the Desc argument is marshalled into a request that expects a reply, sent
 * through the ORB, and the reply stream is released afterwards. When the target is in the same
 * process, the servant is fetched with _servant_preinvoke, called directly, and released with
 * _servant_postinvoke. A RemarshalException or a null servant object makes the method call itself
 * again with the same argument. _opsClass is resolved once during class initialization and is
 * passed as the expected servant type on the local path.
 */
package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.UNKNOWN;

public class _TriggerHandlerStub extends ObjectImpl implements TriggerHandler
{
    public String[] _ids() { return __ids;}

    /**
     * Repository id list returned by _ids, holding the single TriggerHandler id.
     */
    private static String[] __ids = { "IDL:visigenic.com/ObjLocation/TriggerHandler:1.0"};
    static Class triggerHandlerOperationsClass = null;
    static Class loadClass(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // A missing operations class is rethrown as NoClassDefFoundError, so the failure shows
            // up as an error initializing this class rather than as a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * triggerHandlerOperationsClass is still null when this static initializer runs, so loadClass
     * runs exactly once here and both fields end up holding the same Class.
     */
    public static final Class _opsClass = (triggerHandlerOperationsClass == null) ? (triggerHandlerOperationsClass = _TriggerHandlerStub.loadClass("com.mivotro.vbroker.ObjLocation.TriggerHandlerOperations")) : triggerHandlerOperationsClass;

    public void impl_is_ready(Desc ior)
    {
        if (!_is_local()) {
            org.omg.CORBA.portable.OutputStream out = null;
            org.omg.CORBA.portable.InputStream in = null;
            try {
                // The second argument true marks the request as expecting a reply, so _invoke
                // waits for one.
                out = (org.omg.CORBA.portable.OutputStream)_request ("impl_is_ready", true);
                // A null argument is rejected with BAD_PARAM before anything is written to the
                // request stream.
                if (ior == null)
                    throw new BAD_PARAM ("Invalid array length");
                DescHelper.write (out, ior);
                in = (org.omg.CORBA.portable.InputStream)_invoke (out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                // The operation declares no user exceptions, so any ApplicationException is
                // reported as UNKNOWN carrying only its repository id.
                String _id = ex.getId ();
                throw new UNKNOWN ("Unexpected User Exception: "+_id);
            } catch (org.omg.CORBA.portable.RemarshalException _exRm) {
                // The ORB asked for the request to be resent, so the whole call, including
                // _is_local and a fresh request, is repeated.
                impl_is_ready(ior);
                return;
            } finally {
                // Runs on every exit, including the exception paths where in is still null.
                _releaseReply (in);
            }
        } else {
            // Local path: the expected type passed here is the operations interface that the
            // servant is cast to below.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("impl_is_ready", _opsClass);
            // No local servant object is available, so the call is retried from the start, which
            // rechecks _is_local.
            if(_so == null) {
                impl_is_ready(ior);
                return;
            }
            TriggerHandlerOperations _self = (TriggerHandlerOperations) _so.servant;
            try {
                _self.impl_is_ready(ior);
                // Extended servant objects are told the outcome so the ORB can finish its
                // bookkeeping for the local call.
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                }
            } catch(RuntimeException _cause) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_cause);
                }
                // The exception is rethrown unchanged after the servant object has been notified.
                throw _cause;
            } catch(Error _cause) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_cause);
                }
                throw _cause;
            } finally {
                // Postinvoke runs on both normal and exceptional completion and pairs with the
                // preinvoke above.
                _servant_postinvoke (_so);
            }
            return;
        }
    }
    /**
     * Same remote and local handling as impl_is_ready, for the impl_is_down operation.
     */
    public void impl_is_down(Desc ior)
    {
        if (!_is_local()) {
            org.omg.CORBA.portable.OutputStream out = null;
            org.omg.CORBA.portable.InputStream in = null;
            try {
                out = (org.omg.CORBA.portable.OutputStream)_request ("impl_is_down", true);
                if (ior == null)
                    throw new BAD_PARAM ("Invalid array length");
                DescHelper.write (out, ior);
                in = (org.omg.CORBA.portable.InputStream)_invoke (out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                String _id = ex.getId ();
                throw new UNKNOWN ("Unexpected User Exception: "+_id);
            } catch (org.omg.CORBA.portable.RemarshalException _exRm) {
                impl_is_down(ior);
                return;
            } finally {
                _releaseReply (in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("impl_is_down", _opsClass);
            if(_so == null) {
                impl_is_down(ior);
                return;
            }
            TriggerHandlerOperations _self = (TriggerHandlerOperations) _so.servant;
            try {
                _self.impl_is_down(ior);
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                }
            } catch(RuntimeException _cause) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_cause);
                }
                throw _cause;
            } catch(Error _cause) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                   ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_cause);
                }
                throw _cause;
            } finally {
                _servant_postinvoke (_so);
            }
            return;
        }
    }

}
