/*
 * Client-side proxy for a Storage object that opens and closes it, reads all properties or one by
 * name, and writes a batch of properties or a single one. Every method runs the same retry loop.
 * When the target is not local, the method marshals the arguments into a request, invokes it and
 * unmarshals the reply with the Property helpers. When the target is local, it calls the servant
 * directly through StorageOperations. A user exception from the server is rebuilt by the helper
 * whose repository id it carries, and any undeclared id becomes CORBA UNKNOWN. A
 * RemarshalException, or a null servant from the local pre-invoke, sends the loop round again.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;

/**
 * Extends ObjectImpl for its request, invoke and servant hooks, and implements Storage, so callers
 * hold one typed reference whether the object is co-located or remote.
 */
public class _StorageStub extends ObjectImpl
        implements Storage
{

    /**
     * Reports the single repository id this stub supports, so type checks on the reference match
     * only the Storage interface id.
     */
    public String[] _ids() { return __ids; }

    /**
     * Shared by all instances; _ids returns this same array rather than a copy, so changing an
     * element would affect every stub.
     */
    private static String[] __ids = {
            "IDL:mivotro.com/ServerManager/Storage:1.0"};

    /**
     * Sends open with no arguments and no result; success is simply the reply arriving without an
     * exception.
     */
    public void open()
            throws com.mivotro.vbroker.ServerManager.StorageException {
        // Loops until a call either returns or throws; each continue below retries the whole
        // dispatch, including the local-or-remote check.
        while(true) {
            // Re-evaluated on every pass of the loop, so a retry is not bound to the path chosen
            // before it.
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The reply stream is kept in $in only so the finally block can release it;
                    // open has no result to read from it.
                    $in = _invoke(_request("open",true));
                    // Returning inside the try still runs finally, so the reply is released before
                    // open returns.
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    // The repository id of the user exception raised on the server decides which
                    // helper can read its body; StorageException is the only user exception open
                    // declares.
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        // Unmarshals the exception from the reply stream and throws it as a
                        // checked StorageException, just as a local servant would throw it.
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    } else {
                        // Any other id is outside the declared contract, so it is reported as the
                        // system exception UNKNOWN with the id in its message.
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    // A RemarshalException asks for the request to be sent again, so the loop
                    // restarts and builds a fresh request.
                    continue;
                } finally {
                    // Runs on success, on rethrow and on retry; $in is still null if _invoke threw
                    // before returning a stream.
                    _releaseReply($in);
                }
            } else {
                // Asks for a co-located servant that implements StorageOperations, naming the
                // operation about to run.
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("open",_opsClass);
                // No servant is available for a direct call, so the loop goes round again and
                // re-checks whether the reference is local.
                if( $so == null ) {
                    continue;
                }
                // Casts to the operations interface rather than to the stub, so the call goes
                // straight to the implementation without marshalling.
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    $self.open();
                    // Only ServantObjectExt carries completion callbacks; a plain ServantObject
                    // gets none and goes straight to the return.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    // Releases the servant after the call whether it returned or threw; this is
                    // skipped only when preinvoke gave null, because that branch leaves the loop
                    // pass before this try.
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Uses the same dispatch as open; the two calls differ only in the operation name sent and the
     * servant method run.
     */
    public void close()
            throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // As in open, nothing is read from the reply; _invoke returning without an
                    // exception is the success signal.
                    $in = _invoke(_request("close",true));
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("close",_opsClass);
                if( $so == null ) {
                    // As in open, a missing local servant restarts the loop rather than falling
                    // back to a remote call in this pass.
                    continue;
                }
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    $self.close();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns every stored property: on the remote path it decodes a Property sequence from the
     * reply, and on the local path it returns the servant's array.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] read_properties()
            throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The request carries no arguments, so the stream from _request goes straight
                    // to _invoke.
                    $in = _invoke(_request("read_properties",true));
                    // Decoding happens inside the try, so a failure while reading still lets
                    // finally release the reply.
                    return PropertySequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("read_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    // The servant's array is handed back as is; no copy is made on this path.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] $result = $self.read_properties();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    // Returned only after normalCompletion, so completion is reported before the
                    // caller gets the result.
                    return $result;

                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Looks one property up by name and declares two user exceptions, StorageException and
     * NameInvalid, so both paths carry an extra branch for NameInvalid.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Property read_property(java.lang.String name)
            throws com.mivotro.vbroker.ServerManager.StorageException, com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The request stream must be created first, then the name written into it,
                    // then invoked; the argument has to be in the stream before _invoke sends it.
                    $out = _request("read_property",true);
                    $out.write_string(name);
                    $in = _invoke($out);
                    return PropertyHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    }else if (_id.equals(NameInvalidHelper.id())) {
                        throw NameInvalidHelper.read($ex.getInputStream());
                    } else {
                        // For example, a server exception carrying any id other than the two
                        // checked here reaches the caller as UNKNOWN, not as either checked type.
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("read_property",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Property $result = $self.read_property(name);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;

                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch( com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends a whole array of properties in one call and returns nothing; the remote path encodes
     * the array as a Property sequence, and the local path passes the same array object to the
     * servant.
     */
    public void write_properties(com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] properties)
            throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("write_properties",true);
                    // Encoding runs before _invoke, so if the helper fails on the array, nothing
                    // has been sent yet.
                    PropertySequenceHelper.write($out,properties);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("write_properties",_opsClass);
                if( $so == null ) {
                    // As in the other methods, a null servant means another pass through the loop.
                    continue;
                }
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    $self.write_properties(properties);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Writes a single property; unlike write_properties, the remote path checks for null before
     * encoding.
     */
    public void write_property(com.mivotro.vbroker.ServerManager.ContainerPackage.Property property)
            throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("write_property",true);
                    // A null property becomes BAD_PARAM before anything is written, but only on
                    // the remote path; the local path passes null straight to the servant.
                    if (property == null) {
                        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                    }
                    PropertyHelper.write($out,property);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(StorageExceptionHelper.id())) {
                        throw StorageExceptionHelper.read($ex.getInputStream());
                    } else {
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("write_property",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.StorageOperations $self =
                        (com.mivotro.vbroker.ServerManager.StorageOperations) $so.servant;
                try {
                    // For example, write_property(null) on a co-located reference reaches this
                    // line with null, so any check is left to the servant.
                    $self.write_property(property);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch( com.mivotro.vbroker.ServerManager.StorageException ex ) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        org.omg.CORBA.portable.ServantObjectExt vex =
                                (org.omg.CORBA.portable.ServantObjectExt)$so;
                        vex.exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Resolved once at class initialisation and passed to every _servant_preinvoke as the
     * interface a local servant must implement. Static fields initialise in textual order, and
     * storageOperationsClass is declared later with no initialiser, so it is null here. As a
     * result, classForName always runs, and its result is stored in that field.
     */
    public static final Class _opsClass =
            (_StorageStub.storageOperationsClass == null)
                    ? (_StorageStub.storageOperationsClass = classForName("com.mivotro.vbroker.ServerManager.StorageOperations"))
                    : _StorageStub.storageOperationsClass;



    /**
     * Wraps Class.forName so that a lookup failure during static initialisation surfaces as
     * NoClassDefFoundError, an unchecked error allowed in a field initialiser, instead of the
     * checked ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Keeps only the message of the ClassNotFoundException; its cause and stack trace are
            // not carried over.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Cache written by the _opsClass initialiser above; it is package-private and non-final, and
     * beyond that initialiser nothing in this class touches it.
     */
    static Class storageOperationsClass;
}
