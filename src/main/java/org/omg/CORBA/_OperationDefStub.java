/*
 * Acts as the client-side proxy for an interface-repository operation definition, reading and
 * writing its result type, parameters, mode, contexts and exceptions. Each method loops. When
 * _is_local() is false, it marshals a "_get_x" or "_set_x" request through _request and _invoke,
 * decodes the reply with the matching helper, and retries after a RemarshalException. When
 * _is_local() is true, it gets the servant through _servant_preinvoke, checked against the shared
 * _opsClass, and calls OperationDefOperations directly. It reports completion to a
 * ServantObjectExt and always pairs the call with _servant_postinvoke. No user exceptions are
 * declared, so any ApplicationException surfaces as UNKNOWN.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * The inherited Contained operations use the same delegate as the OperationDef attributes added
 * here; without a delegate, the ObjectImpl calls used by every method fail with BAD_OPERATION.
 */
public class _OperationDefStub
    extends _ContainedStub
    implements OperationDef {

    // Operations interface used to dispatch calls to a local servant.
    public static final Class _opsClass = _OperationDefStub.OperationDefOperationsClass == null ? (OperationDefOperationsClass = class$("org.omg.CORBA.OperationDefOperations")) : _OperationDefStub.OperationDefOperationsClass;
    /**
     * Repository ids, most derived first: OperationDef, then its bases Contained and IRObject.
     * _ids() hands them to the ORB for type checks such as _is_a, so the stub answers to all three
     * interfaces.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/OperationDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0"
    } ;

    /**
     * Returns the static array itself rather than a copy, so every instance shares it and callers
     * must not modify it.
     */
    public String[] _ids() { return __ids; }

    /**
     * Reads the result type; this class defines no setter for it, so "_get_result" is its only
     * wire operation.
     */
    public  org.omg.CORBA.TypeCode result() {
        // Loops until one path returns or throws. A remarshal on the remote path, or a null
        // servant on the local path, starts the next pass, which checks _is_local() again and may
        // switch paths.
        while(true) {
            // Remote path, taken when the ORB does not report the servant as co-located.
            if (! _is_local()) {
                 org.omg.CORBA.TypeCode _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    // Attribute reads go out as "_get_" plus the attribute name; true asks for a
                    // reply, which _invoke waits for and returns as the stream to decode.
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_result", true);
                    stream = _invoke(out);
                    // The TypeCode is read straight from the reply; the finally block still runs
                    // after this return and releases the stream.
                    return     stream.read_TypeCode();
                } catch( ApplicationException _ex) {
                    // No user exception is expected for this attribute, so whatever id the server
                    // reports is wrapped in an UNKNOWN system exception that carries the id in its
                    // message.
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    // Runs on every exit, including the remarshal retry; stream is still null when
                    // _invoke failed before producing a reply.
                    _releaseReply(stream);
                }
            } else {
                // _opsClass names the interface the servant must implement; the returned
                // ServantObject holds the servant to call without marshalling.
                ServantObject so =
                _servant_preinvoke("_get_result", _opsClass);
                // A null ServantObject means the servant can't be used locally for this call.
                // Continue restarts the loop, where the next _is_local() check may route the call
                // remotely.
                if( so == null ) {
                continue;
                }
                // The cast relies on the servant implementing the class passed to
                // _servant_preinvoke.
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    org.omg.CORBA.TypeCode _result = self.result();
                    // Only a ServantObjectExt is told about completion; a plain ServantObject gets
                    // no notification.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    // Unchecked failures are reported as exceptional completion, then rethrown
                    // unchanged, so the caller sees the servant's own exception rather than a
                    // wrapped one.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    // Errors get the same reporting as RuntimeExceptions before they are rethrown.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    // Pairs with the _servant_preinvoke above on every exit, normal or
                    // exceptional. It is never reached when preinvoke returned null, because the
                    // continue comes before this try.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Reads result_def with the same two paths as result(). The reply holds an object reference
     * decoded by IDLTypeHelper, not a TypeCode.
     */
    public  org.omg.CORBA.IDLType result_def() {
        while(true) {
            if (! _is_local()) {
                  org.omg.CORBA.IDLType _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_result_def", true);
                    stream = _invoke(out);
                    return     org.omg.CORBA.IDLTypeHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    // Releases the reply on return, on the UNKNOWN throw and before a remarshal
                    // retry alike.
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_get_result_def", _opsClass);
                // Restarts the loop so the call can be retried or sent remotely.
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    // Locally, the servant's IDLType reference is returned as is, with no
                    // marshalling round trip.
                    org.omg.CORBA.IDLType _result = self.result_def();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    // Always balances the preinvoke, whichever way the servant call ends.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sets result_def. The argument is written into the "_set_result_def" request before _invoke,
     * and the reply carries nothing to decode.
     */
    public  void result_def( org.omg.CORBA.IDLType _result_def ) {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("_set_result_def", true);
                    // The value must be written after _request and before _invoke, because _invoke
                    // sends whatever the output stream holds at that point.
                    org.omg.CORBA.IDLTypeHelper.write(_output, _result_def);
                    stream = _invoke(_output);
                    // The reply stream is kept only so the finally block can release it.
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_set_result_def", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    // The servant receives the caller's reference itself; nothing is marshalled on
                    // this path.
                    self.result_def( _result_def );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // A setter's try block has no return of its own, so without this return the
                // while(true) would call the servant again.
                return;
            }
        }
    }

    /**
     * Reads the parameter list as a ParameterDescription sequence through ParDescriptionSeqHelper;
     * the two paths differ only in how the array is obtained.
     */
    public  ParameterDescription[] params() {
        while(true) {
            if (! _is_local()) {
                  ParameterDescription[] _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_params", true);
                    stream = _invoke(out);
                    // The whole sequence is decoded from the reply before the finally block
                    // releases the stream.
                    return ParDescriptionSeqHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_get_params", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    // Locally, the array comes straight from the servant, without marshalling.
                    ParameterDescription[] _result = self.params();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Replaces the parameter list, using the same request, retry and completion pattern as the
     * other setters.
     */
    public  void params( ParameterDescription[] _params ) {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("_set_params", true);
                    // Marshals the whole array into the request before _invoke sends it.
                    ParDescriptionSeqHelper.write(_output, _params);
                    stream = _invoke(_output);
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_set_params", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    // The servant receives the caller's array itself; nothing marshals or copies
                    // it on this path.
                    self.params( _params );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // Leaves the loop once the local call has finished and postinvoke has run.
                return;
            }
        }
    }

    /**
     * Reads the operation mode, an OperationMode value decoded by OperationModeHelper.
     */
    public  OperationMode mode() {
        while(true) {
            if (! _is_local()) {
                  OperationMode _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_mode", true);
                    stream = _invoke(out);
                    // OperationModeHelper turns the reply into an OperationMode value.
                    return OperationModeHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_get_mode", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    OperationMode _result = self.mode();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sets the mode; the enum is written with OperationModeHelper ahead of _invoke.
     */
    public  void mode( OperationMode _mode ) {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("_set_mode", true);
                    OperationModeHelper.write(_output, _mode);
                    stream = _invoke(_output);
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_set_mode", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    self.mode( _mode );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // Prevents the loop from invoking the setter a second time.
                return;
            }
        }
    }

    /**
     * Reads the context ids, carried as a ContextIdSeq that maps to a plain String[].
     */
    public  String[] contexts() {
        while(true) {
            if (! _is_local()) {
                  String[] _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_contexts", true);
                    stream = _invoke(out);
                    // Decodes the id sequence from the reply.
                    return ContextIdSeqHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_get_contexts", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    String[] _result = self.contexts();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Replaces the context ids; the array is marshalled with ContextIdSeqHelper on the remote path
     * and handed over as is on the local one.
     */
    public  void contexts( String[] _contexts ) {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("_set_contexts", true);
                    ContextIdSeqHelper.write(_output, _contexts);
                    stream = _invoke(_output);
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_set_contexts", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    self.contexts( _contexts );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // Ends the loop after the local setter completes.
                return;
            }
        }
    }

    /**
     * Reads the ExceptionDef references decoded by ExceptionDefSeqHelper; locally, the servant's
     * array is returned directly.
     */
    public  ExceptionDef[] exceptions() {
        while(true) {
            if (! _is_local()) {
                  ExceptionDef[] _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("_get_exceptions", true);
                    stream = _invoke(out);
                    return ExceptionDefSeqHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_get_exceptions", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    ExceptionDef[] _result = self.exceptions();
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Replaces the exception list; the remote path writes it with ExceptionDefSeqHelper before
     * invoking.
     */
    public  void exceptions( ExceptionDef[] _exceptions ) {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("_set_exceptions", true);
                    ExceptionDefSeqHelper.write(_output, _exceptions);
                    stream = _invoke(_output);
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("_set_exceptions", _opsClass);
                if( so == null ) {
                continue;
                }
                OperationDefOperations self =
                (OperationDefOperations)so.servant;
                try {
                    self.exceptions( _exceptions );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // Exits the loop after the local call, as the other setters do.
                return;
            }
        }
    }


    /**
     * Caches the Class that class$ resolves for _opsClass. Static initializers run in textual
     * order, so it must stay without an initializer: an explicit "= null" here would run after
     * _opsClass was set up and clear the cached value.
     */
    static Class OperationDefOperationsClass;

    /**
     * Loads a class by name with Class.forName. A missing class becomes a NoClassDefFoundError,
     * which, as an Error, makes loading this stub fail instead of leaving _opsClass null.
     */
    static Class class$(String className) {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          // This should never happen
          throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
