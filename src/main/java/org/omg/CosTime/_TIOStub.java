/*
 * Client-side proxy for a TIO object, covering four operations: time_interval, spans, overlaps and
 * time. Each public operation goes to a client wrapper if one was created when the delegate was
 * set, and otherwise to its _vis_ twin. The _vis_ method loops until it returns or throws. When
 * the object is not local, it marshals the arguments into a request, invokes it, and reads the
 * result and any out value from the reply. When the object is local, it obtains the servant
 * through _servant_preinvoke, calls it directly, reports how the call ended, and releases the
 * servant.
 */
package org.omg.CosTime;

public class _TIOStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements TIO , org.omg.CosTime.TIOObjectWrapperOperations {
    /**
     * Holds the Class of TIOOperations, loaded by name through class$ only when the cache field
     * below is still null. It is passed to _servant_preinvoke on the local path as the type the
     * servant is expected to have.
     */
    public static final Class _opsClass = org.omg.CosTime._TIOStub.class$org$omg$CosTime$TIOOperations == null ? (org.omg.CosTime._TIOStub.class$org$omg$CosTime$TIOOperations = org.omg.CosTime._TIOStub.class$("org.omg.CosTime.TIOOperations")) : org.omg.CosTime._TIOStub.class$org$omg$CosTime$TIOOperations;
    
    /**
     * Repository id returned by _ids. The same array is returned to every caller of every
     * instance, so changing its contents would change it for all stubs.
     */
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTime/TIO:1.0" };
    
    /**
     * When non-null, every public operation forwards to this object instead of calling its _vis_
     * method. It is assigned only inside _wrap, and at most once per stub.
     */
    public org.omg.CosTime.TIOOperations _wrapper = null;
    /**
     * Guards _wrap. Once true, no wrapper is ever created for this stub.
     */
    boolean _inited = false;
    static Class class$org$omg$CosTime$TIOOperations;
    
    
    public java.lang.String[] _ids() {
        return __ids;
    }
    
    
    /**
     * Leaves _inited false, so the first _set_delegate call tries to create the wrapper.
     */
    public _TIOStub() {
    }
    
    
    /**
     * Sets _inited to true whatever the argument. _wrap then does nothing and _wrapper stays null,
     * so calls go straight to the _vis_ methods.
     */
    public _TIOStub(boolean inited) {
        this._inited = true;
    }
    
    
    /**
     * The delegate is installed before _wrap runs because the helper builds the wrapper around
     * this stub. Only the first call on a stub whose _inited is false creates a wrapper; later
     * calls just replace the delegate.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del) {
        super._set_delegate(del);
        _wrap();
    }
    
    
    private void _wrap() {
        if (!this._inited) {
            // The helper's result is stored as is. If it is null, the public operations fall back
            // to the _vis_ methods.
            this._wrapper = org.omg.CosTime.TIOHelper.createClientObjectWrapper(this);
            this._inited = true;
        }
    }
    
    
    public org.omg.TimeBase.IntervalT time_interval() {
        if (this._wrapper != null) return this._wrapper.time_interval();
        
        return this._vis_time_interval();
    }
    
    
    public org.omg.TimeBase.IntervalT _vis_time_interval() {
        // A RemarshalException on the remote path, or a null servant on the local path, restarts
        // the loop. The loop re-checks _is_local each time, so a call may switch between the
        // remote and local paths across attempts.
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    // The attribute is fetched as the operation _get_time_interval with no
                    // arguments. The true flag asks the ORB to expect a reply.
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "_get_time_interval",
                                                                true);
                    _is = _invoke(_os);
                    return org.omg.TimeBase.IntervalTHelper.read(_is);
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    // This operation declares no user exceptions, so any user exception in the
                    // reply is reported as a CORBA UNKNOWN carrying its repository id.
                    _id = _ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    // Runs on every exit from the try, including a remarshal retry, so each reply
                    // stream is handed back. _is is still null if the failure came before _invoke
                    // returned.
                    _releaseReply(_is);
                }
            } else {
                // On the local path the ORB hands over the servant for this operation, expected to
                // match _opsClass. A null result means it cannot be used now, and the loop starts
                // over.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "_get_time_interval",
                                                                   _opsClass);
                if (_so == null) continue;
                // The servant is cast to the wrapper-operations interface so its _vis_ method can
                // be called directly.
                TIOObjectWrapperOperations _localServant = (TIOObjectWrapperOperations) _so.servant;
                
                try {
                    org.omg.TimeBase.IntervalT time_interval_ = _localServant._vis_time_interval();
                    // Only a ServantObjectExt is told whether the call ended normally or with an
                    // exception. A plain ServantObject gets no such notice.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return time_interval_;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    // RuntimeException and Error are reported and then rethrown unchanged. No
                    // checked exception can come from this operation.
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    // Pairs with _servant_preinvoke and runs after every local call, successful or
                    // not.
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    /**
     * tio is an out parameter: on return, its holder's value is replaced with the TIO that came
     * back alongside the OverlapType.
     */
    public org.omg.CosTime.OverlapType spans(
                                       org.omg.CosTime.UTO uto,org.omg.CosTime.TIOHolder tio) {
        if (this._wrapper != null) return this._wrapper.spans(uto, tio);
        
        return this._vis_spans(uto, tio);
    }
    
    
    public org.omg.CosTime.OverlapType _vis_spans(
                                            org.omg.CosTime.UTO uto, org.omg.CosTime.TIOHolder tio) {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "spans",
                                                                true);
                    // Only uto is marshalled. The holder's current value is never sent because the
                    // parameter is out-only.
                    org.omg.CosTime.UTOHelper.write(_os, uto);
                    _is = _invoke(_os);
                    // The reply carries the return value first and the out value second, so they
                    // must be read in this order.
                    org.omg.CosTime.OverlapType spans_ = org.omg.CosTime.OverlapTypeHelper.read(_is);
                    tio.value = org.omg.CosTime.TIOHelper.read(_is);
                    return spans_;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    _id = _ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "spans",
                                                                   _opsClass);
                if (_so == null) continue;
                TIOObjectWrapperOperations _localServant = (TIOObjectWrapperOperations) _so.servant;
                
                try {
                    // Locally, the caller's holder is passed straight to the servant, which is
                    // left to set its value.
                    org.omg.CosTime.OverlapType spans_ = _localServant._vis_spans(uto, tio);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return spans_;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    /**
     * intersection is an out parameter, filled with the TIO read from the reply after the
     * OverlapType, or set by the local servant.
     */
    public org.omg.CosTime.OverlapType overlaps(
                                          org.omg.CosTime.TIO tio, org.omg.CosTime.TIOHolder intersection) {
        if (this._wrapper != null) return this._wrapper.overlaps(
                                                     tio, intersection);
        
        return this._vis_overlaps(tio, intersection);
    }
    
    
    public org.omg.CosTime.OverlapType _vis_overlaps(
                                               org.omg.CosTime.TIO tio, org.omg.CosTime.TIOHolder intersection) {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "overlaps",
                                                                true);
                    // The argument tio is written as an object reference through TIOHelper;
                    // intersection is not sent.
                    org.omg.CosTime.TIOHelper.write(_os, tio);
                    _is = _invoke(_os);
                    org.omg.CosTime.OverlapType overlaps_ = org.omg.CosTime.OverlapTypeHelper.read(_is);
                    intersection.value = org.omg.CosTime.TIOHelper.read(_is);
                    return overlaps_;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    _id = _ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "overlaps",
                                                                   _opsClass);
                if (_so == null) continue;
                TIOObjectWrapperOperations _localServant = (TIOObjectWrapperOperations) _so.servant;
                
                try {
                    org.omg.CosTime.OverlapType overlaps_ = _localServant._vis_overlaps(
                                                                              tio, intersection);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return overlaps_;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    /**
     * Same routing as the other operations: the wrapper if present, otherwise _vis_time.
     */
    public org.omg.CosTime.UTO time() {
        if (this._wrapper != null) return this._wrapper.time();
        
        return this._vis_time();
    }
    
    
    public org.omg.CosTime.UTO _vis_time() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "time",
                                                                true);
                    // No arguments are written; the reply holds only the UTO.
                    _is = _invoke(_os);
                    return org.omg.CosTime.UTOHelper.read(_is);
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    _id = _ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "time",
                                                                   _opsClass);
                if (_so == null) continue;
                TIOObjectWrapperOperations _localServant = (TIOObjectWrapperOperations) _so.servant;
                
                try {
                    org.omg.CosTime.UTO time_ = _localServant._vis_time();
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return time_;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    /**
     * Loads a class by name for the _opsClass initializer. It turns the checked
     * ClassNotFoundException into NoClassDefFoundError, an Error, so class initialization fails if
     * TIOOperations cannot be found.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
