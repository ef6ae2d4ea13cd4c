/*
 * Client-side proxy for a time service object, covering five operations: universal_time,
 * secure_universal_time, new_universal_time, uto_from_utc and new_interval. Each public operation
 * goes to a client wrapper if _wrap created one when the delegate was set, and otherwise to its
 * _vis_ twin. The _vis_ method retries in a loop. When the object is remote, it writes the
 * arguments in declaration order, invokes the request and reads the UTO or TIO result. When the
 * object is colocated, it calls the servant obtained from _servant_preinvoke and releases it
 * afterwards. The two universal_time operations also turn a TimeUnavailable reply into that
 * checked exception on both paths.
 */
package org.omg.CosTime;

public class _TimeServiceStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements TimeService , org.omg.CosTime.TimeServiceObjectWrapperOperations {
    /**
     * Class of TimeServiceOperations, loaded by name once and cached in the static field below.
     * _servant_preinvoke receives it as the type the local servant is expected to have.
     */
    public static final Class _opsClass = org.omg.CosTime._TimeServiceStub.class$org$omg$CosTime$TimeServiceOperations == null ? (org.omg.CosTime._TimeServiceStub.class$org$omg$CosTime$TimeServiceOperations = org.omg.CosTime._TimeServiceStub.class$("org.omg.CosTime.TimeServiceOperations")) : org.omg.CosTime._TimeServiceStub.class$org$omg$CosTime$TimeServiceOperations;
    
    /**
     * Repository id returned by _ids. The same array object is handed to every caller.
     */
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTime/TimeService:1.0" };
    
    /**
     * When non-null, every public operation delegates here instead of to its _vis_ method. It is
     * set only by _wrap.
     */
    public org.omg.CosTime.TimeServiceOperations _wrapper = null;
    /**
     * Once true, _wrap creates nothing, whether it was set by _wrap itself or by the boolean
     * constructor.
     */
    boolean _inited = false;
    static Class class$org$omg$CosTime$TimeServiceOperations;
    
    
    public java.lang.String[] _ids() {
        return __ids;
    }
    
    
    /**
     * Leaves _inited false, so the first _set_delegate call asks the helper for a wrapper.
     */
    public _TimeServiceStub() {
    }
    
    
    /**
     * Marks the stub as initialized regardless of the argument. _wrapper therefore stays null, and
     * every call uses the _vis_ methods.
     */
    public _TimeServiceStub(boolean inited) {
        this._inited = true;
    }
    
    
    /**
     * The delegate must be set before _wrap because the wrapper is built around this stub. Only
     * the first call on an uninitialized stub creates a wrapper.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del) {
        super._set_delegate(del);
        _wrap();
    }
    
    
    private void _wrap() {
        if (!this._inited) {
            this._wrapper = org.omg.CosTime.TimeServiceHelper.createClientObjectWrapper(this);
            this._inited = true;
        }
    }
    
    
    public org.omg.CosTime.UTO universal_time() 
                                                                                throws org.omg.CosTime.TimeUnavailable {
        // Both paths may throw TimeUnavailable.
        if (this._wrapper != null) return this._wrapper.universal_time();
        
        return this._vis_universal_time();
    }
    
    
    public org.omg.CosTime.UTO _vis_universal_time() 
                                                                                       throws org.omg.CosTime.TimeUnavailable {
        // RemarshalException (remote) or a null servant (local) sends control back to the top.
        // _is_local is evaluated again before the next attempt.
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "universal_time",
                                                                true);
                    // No arguments are sent; the UTO is the whole reply body.
                    _is = _invoke(_os);
                    return org.omg.CosTime.UTOHelper.read(_is);
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    // A reply whose exception id matches TimeUnavailable is rebuilt from the
                    // exception's own stream and thrown as the checked exception. Any other id
                    // becomes a CORBA UNKNOWN carrying that id.
                    _id = _ex.getId();
                    if (_id.equals(org.omg.CosTime.TimeUnavailableHelper.id())) {
                        throw org.omg.CosTime.TimeUnavailableHelper.read(_ex.getInputStream());
                    }
                    
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    // Releases the reply on every exit, including retries and thrown exceptions.
                    // _is is null when _invoke did not return.
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "universal_time",
                                                                   _opsClass);
                // A null servant means the local call cannot proceed now. The loop retries,
                // possibly through the remote path.
                if (_so == null) continue;
                TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations) _so.servant;
                
                try {
                    org.omg.CosTime.UTO universal_time_ = _localServant._vis_universal_time();
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return universal_time_;
                } catch (org.omg.CosTime.TimeUnavailable _ex) {
                    // TimeUnavailable needs its own catch because it is a checked exception. Like
                    // the unchecked ones below, it is reported to a ServantObjectExt and rethrown
                    // unchanged.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    // Runs after every local attempt that got a servant, matching the preinvoke
                    // above.
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    public org.omg.CosTime.UTO secure_universal_time() 
                                                                                       throws org.omg.CosTime.TimeUnavailable {
        // Same routing and exception handling as universal_time, under the operation name
        // secure_universal_time.
        if (this._wrapper != null) return this._wrapper.secure_universal_time();
        
        return this._vis_secure_universal_time();
    }
    
    
    public org.omg.CosTime.UTO _vis_secure_universal_time() 
                                                                                              throws org.omg.CosTime.TimeUnavailable {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "secure_universal_time",
                                                                true);
                    _is = _invoke(_os);
                    return org.omg.CosTime.UTOHelper.read(_is);
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    _id = _ex.getId();
                    if (_id.equals(org.omg.CosTime.TimeUnavailableHelper.id())) {
                        // The exception body is read from the ApplicationException's stream, not
                        // from _is, which is still null here.
                        throw org.omg.CosTime.TimeUnavailableHelper.read(_ex.getInputStream());
                    }
                    
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "secure_universal_time",
                                                                   _opsClass);
                if (_so == null) continue;
                TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations) _so.servant;
                
                try {
                    org.omg.CosTime.UTO secure_universal_time_ = _localServant._vis_secure_universal_time();
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return secure_universal_time_;
                } catch (org.omg.CosTime.TimeUnavailable _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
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
     * Builds a UTO from raw values. None of the three is checked or changed here before it is sent
     * or passed on.
     */
    public org.omg.CosTime.UTO new_universal_time(
                                            long time, long inaccuracy, short tdf) {
        if (this._wrapper != null) return this._wrapper.new_universal_time(
                                                      time, inaccuracy, tdf);
        
        return this._vis_new_universal_time(time, inaccuracy, tdf);
    }
    
    
    public org.omg.CosTime.UTO _vis_new_universal_time(
                                                 long time, long inaccuracy, short tdf) {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "new_universal_time",
                                                                true);
                    // The write order (time, inaccuracy, tdf) must match the order the receiver
                    // reads. Both longs go out as unsigned 64-bit values, so a Java value of -1
                    // arrives as 18446744073709551615.
                    _os.write_ulonglong(time);
                    _os.write_ulonglong(inaccuracy);
                    // tdf is sent as a signed 16-bit short.
                    _os.write_short(tdf);
                    _is = _invoke(_os);
                    return org.omg.CosTime.UTOHelper.read(_is);
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    _id = _ex.getId();
                    // This operation declares no user exceptions, so any user exception id ends up
                    // in a CORBA UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException remarshall) {}
                finally {
                    _releaseReply(_is);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                                                                   "new_universal_time",
                                                                   _opsClass);
                if (_so == null) continue;
                TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations) _so.servant;
                
                try {
                    // Locally the arguments reach the servant as Java values with no marshalling,
                    // so the unsigned reading applies only on the remote path.
                    org.omg.CosTime.UTO new_universal_time_ = _localServant._vis_new_universal_time(
                                                                                        time, inaccuracy, tdf);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return new_universal_time_;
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
    
    
    public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {
        // Wrapper first, then _vis_uto_from_utc, as for the other operations.
        if (this._wrapper != null) return this._wrapper.uto_from_utc(utc);
        
        return this._vis_uto_from_utc(utc);
    }
    
    
    public org.omg.CosTime.UTO _vis_uto_from_utc(org.omg.TimeBase.UtcT utc) {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "uto_from_utc",
                                                                true);
                    // A null utc raises BAD_PARAM after the request stream is created but before
                    // anything is written. BAD_PARAM is unchecked and none of the catch clauses
                    // below handles it, so it propagates after the finally block runs. The local
                    // branch has no such check and hands utc to the servant as given.
                    if (utc == null) throw new org.omg.CORBA.BAD_PARAM(
                                                                 "Invalid array length");
                    
                    // The UtcT structure is written field by field by its helper.
                    org.omg.TimeBase.UtcTHelper.write(_os, utc);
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
                                                                   "uto_from_utc",
                                                                   _opsClass);
                if (_so == null) continue;
                TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations) _so.servant;
                
                try {
                    // The servant receives the same utc reference the caller passed.
                    org.omg.CosTime.UTO uto_from_utc_ = _localServant._vis_uto_from_utc(
                                                                              utc);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return uto_from_utc_;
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
     * lower and upper are passed through without any ordering check in this stub.
     */
    public org.omg.CosTime.TIO new_interval(long lower, long upper) {
        if (this._wrapper != null) return this._wrapper.new_interval(
                                                      lower, upper);
        
        return this._vis_new_interval(lower, upper);
    }
    
    
    public org.omg.CosTime.TIO _vis_new_interval(long lower, long upper) {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                java.lang.String _id = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request(
                                                                "new_interval",
                                                                true);
                    // Both bounds are written as unsigned 64-bit values, lower first. A negative
                    // Java long therefore reaches a remote receiver as a value of 2^63 or more.
                    _os.write_ulonglong(lower);
                    _os.write_ulonglong(upper);
                    _is = _invoke(_os);
                    // The result is read as a TIO object reference through TIOHelper.
                    return org.omg.CosTime.TIOHelper.read(_is);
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
                                                                   "new_interval",
                                                                   _opsClass);
                if (_so == null) continue;
                TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations) _so.servant;
                
                try {
                    // On the local path the servant builds and returns the TIO directly.
                    org.omg.CosTime.TIO new_interval_ = _localServant._vis_new_interval(
                                                                              lower, upper);
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
                    return new_interval_;
                } catch (java.lang.RuntimeException _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } catch (java.lang.Error _ex) {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
                    throw _ex;
                } finally {
                    // Releases the servant after every local call that obtained one.
                    _servant_postinvoke(_so);
                }
            }
        }
    }
    
    
    /**
     * Resolves the operations class for _opsClass. It turns the checked ClassNotFoundException
     * into NoClassDefFoundError, so a missing class makes loading this stub fail at once rather
     * than at the first call.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
