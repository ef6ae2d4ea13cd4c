package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for Container: each call goes over the wire when the target is remote, or straight
 * to the servant when it is colocated.
 */
public class _ContainerStub extends ObjectImpl
        implements Container
{

    /**
     * Returns the shared array itself, so callers must not modify it.
     */
    public String[] _ids() { return __ids; }

    /**
     * Only the Container id is listed; no base interface ids are claimed.
     */
    private static String[] __ids = {
            "IDL:mivotro.com/ServerManager/Container:1.0"};

    /**
     * Every operation here uses the same retry loop. A RemarshalException on the remote path, or a
     * null ServantObject on the local path, goes back to the top. There _is_local is checked
     * again, so a retried call may switch between the wire and the colocated servant.
     */
    public String[] list_all_properties() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // There are no in-parameters, so the new request is invoked at once. The true
                    // flag asks for a reply.
                    $in = _invoke(_request("list_all_properties",true));
                    return org.omg.CORBA.StringSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    // This operation declares no user exceptions, so any ApplicationException
                    // becomes UNKNOWN carrying the id that arrived.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    // The request must be sent again, for example after a location forward. The
                    // next pass builds a new request from scratch.
                    continue;
                } finally {
                    // Runs on every exit, including the throws above. $in is still null when
                    // _invoke threw.
                    _releaseReply($in);
                }
            } else {
                // Asks for the colocated servant, checked against _opsClass. A null result means
                // no local call is possible now, and the loop tries again.
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("list_all_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                // The cast holds because _opsClass was the expected type given to
                // _servant_preinvoke.
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Colocated calls marshal nothing. The servant's array reaches the caller as
                    // is, so both sides share the same object.
                    String[] $result = $self.list_all_properties();
                    // Only a ServantObjectExt takes completion callbacks. A plain ServantObject
                    // gets just the postinvoke in finally.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    // Completion is reported before the rethrow, and the original exception object
                    // is rethrown unchanged.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    // Errors get the same completion report as runtime exceptions.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    // Each successful _servant_preinvoke is paired with exactly one postinvoke,
                    // however the call ends.
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Same shape as list_all_properties. The reply is a Property sequence decoded by
     * PropertySequenceHelper.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] get_all_properties() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // There is nothing to marshal, so the request goes straight to _invoke.
                    $in = _invoke(_request("get_all_properties",true));
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    // No user exceptions are declared, so any that arrives surfaces as UNKNOWN
                    // with its id.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_all_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant's Property array is returned without copying.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] $result = $self.get_all_properties();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends one string argument. NameInvalid is the only user exception that reaches the caller as
     * itself.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Property get_property(java.lang.String name) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("get_property",true);
                    // The order of arguments written here must match the order the server reads
                    // them.
                    $out.write_string(name);
                    $in = _invoke($out);
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    // The reply id selects which helper decodes the exception body. That helper
                    // reads the id again and checks it.
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else {
                        // An id this operation does not declare surfaces as UNKNOWN, not as a user
                        // exception.
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                    }
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_property",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // The name string is passed to the servant directly, without marshalling.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Property $result = $self.get_property(name);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    // A declared user exception gets the same completion report before it is
                    // rethrown.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Three user exceptions are declared, each decoded by its own helper. The ids all differ, so
     * the order of the checks does not change the outcome.
     */
    public void add_property(com.mivotro.vbroker.ServerManager.ContainerPackage.Property the_property) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent, com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("add_property",true);
                    // PropertyHelper marshals the whole Property struct.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.write($out, the_property);
                    $in = _invoke($out);
                    // This is a void operation, so the reply stream carries no body. finally only
                    // releases it.
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("add_property",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant receives the caller's own Property object, not a
                    // marshalled copy.
                    $self.add_property(the_property);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent ex) {
                    // Each of the three declared exceptions is reported as a completion before it
                    // is rethrown, as are runtime exceptions and errors.
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Writes the name, then the Any. Three user exceptions are mapped; any other id becomes
     * UNKNOWN.
     */
    public void set_property(java.lang.String name, org.omg.CORBA.Any value) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("set_property",true);
                    $out.write_string(name);
                    // write_any sends the value's TypeCode along with it, so the server sees the
                    // type the caller set.
                    $out.write_any(value);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("set_property",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant receives the caller's Any object itself, not a copy.
                    $self.set_property(name, value);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends the whole array in one request. It maps the same three user exceptions as
     * set_property.
     */
    public void set_properties(com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] properties) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("set_properties",true);
                    // The sequence helper writes the element count, then each Property in order.
                    // An empty array sends just a zero count.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.write($out, properties);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("set_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant receives the caller's array object itself.
                    $self.set_properties(properties);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns a string sequence for one name. NameInvalid is the only user exception mapped.
     */
    public String[] get_value_chain(java.lang.String name) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("get_value_chain",true);
                    // The single string argument is the property name.
                    $out.write_string(name);
                    $in = _invoke($out);
                    return org.omg.CORBA.StringSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("get_value_chain",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant's array is returned without copying.
                    String[] $result = $self.get_value_chain(name);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends the immediate flag as one boolean. StorageException is the only user exception mapped.
     */
    public void persist_properties(boolean immediate) throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("persist_properties",true);
                    $out.write_boolean(immediate);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    // The StorageException helper lives in the ServerManager package, unlike the
                    // ContainerPackage exceptions.
                    if (_id.equals(com.mivotro.vbroker.ServerManager.StorageExceptionHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.StorageExceptionHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("persist_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the flag goes to the servant and nothing is marshalled.
                    $self.persist_properties(immediate);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.StorageException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Mirrors persist_properties, with the same boolean argument and the same single user
     * exception.
     */
    public void restore_properties(boolean immediate) throws com.mivotro.vbroker.ServerManager.StorageException {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("restore_properties",true);
                    $out.write_boolean(immediate);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    // Same StorageException mapping as persist_properties; any other id becomes
                    // UNKNOWN.
                    if (_id.equals(com.mivotro.vbroker.ServerManager.StorageExceptionHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.StorageExceptionHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("restore_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    $self.restore_properties(immediate);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.StorageException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Same shape as list_all_properties, but it returns operation names. No user exceptions are
     * declared.
     */
    public String[] list_all_operations() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // There are no arguments, so the request is invoked as soon as it is created.
                    $in = _invoke(_request("list_all_operations",true));
                    return org.omg.CORBA.StringSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("list_all_operations",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    String[] $result = $self.list_all_operations();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns the full Operation sequence. No user exceptions are declared.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Operation[] get_all_operations() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_all_operations",true));
                    // The reply is decoded by OperationSequenceHelper.
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_all_operations",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Operation[] $result = $self.get_all_operations();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns one Operation by name. NameInvalid is the only user exception mapped.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Operation get_operation(java.lang.String name) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("get_operation",true);
                    $out.write_string(name);
                    $in = _invoke($out);
                    // OperationHelper decodes the Operation struct in the reply.
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("get_operation",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Operation $result = $self.get_operation(name);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * The only call here whose result is a bare Any. It maps three user exceptions, and
     * OperationFailed belongs to this operation alone.
     */
    public org.omg.CORBA.Any do_operation(com.mivotro.vbroker.ServerManager.ContainerPackage.Operation the_operation) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("do_operation",true);
                    // OperationHelper marshals the whole Operation struct as the single argument.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper.write($out, the_operation);
                    $in = _invoke($out);
                    // read_any decodes the TypeCode sent with the result, so the Any can hold any
                    // type.
                    return $in.read_any();
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("do_operation",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant's Any is returned to the caller as the same object.
                    org.omg.CORBA.Any $result = $self.do_operation(the_operation);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns child container names. No user exceptions are declared.
     */
    public String[] list_all_containers() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // There are no arguments, so the request is invoked as soon as it is created.
                    $in = _invoke(_request("list_all_containers",true));
                    return org.omg.CORBA.StringSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("list_all_containers",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    String[] $result = $self.list_all_containers();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns the NamedContainer entries themselves, each with an object reference, rather than
     * just names.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer[] get_all_containers() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_all_containers",true));
                    // The reply is decoded by NamedContainerSequenceHelper. Each entry carries a
                    // name, a reference and the is_replaceable flag.
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerSequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_all_containers",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer[] $result = $self.get_all_containers();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Looks up one child by name. NameInvalid is the only user exception mapped.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer get_container(java.lang.String name) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("get_container",true);
                    $out.write_string(name);
                    $in = _invoke($out);
                    // Remotely the Container reference in the result is unmarshalled as a new
                    // object reference.
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("get_container",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer $result = $self.get_container(name);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Maps only NameAlreadyPresent and ValueInvalid. Unlike add_property, NameInvalid here would
     * surface as UNKNOWN.
     */
    public void add_container(com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer the_container) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("add_container",true);
                    // The struct is sent whole: the name, the Container reference and
                    // is_replaceable.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper.write($out, the_container);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("add_container",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant receives the caller's NamedContainer object itself.
                    $self.add_container(the_container);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Writes the name, then the Container reference. It maps the same three user exceptions as
     * set_property.
     */
    public void set_container(java.lang.String name, com.mivotro.vbroker.ServerManager.Container new_container) throws com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid, com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("set_container",true);
                    $out.write_string(name);
                    // ContainerHelper marshals new_container as an object reference.
                    com.mivotro.vbroker.ServerManager.ContainerHelper.write($out, new_container);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    String _id = $ex.getId();
                    if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper.read($ex.getInputStream());
                    } else if (_id.equals(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.id())) {
                        throw com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper.read($ex.getInputStream());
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
                        _servant_preinvoke("set_container",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the reference object reaches the servant without marshalling.
                    $self.set_container(name, new_container);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * No user exceptions are declared. The Storage reference is written before the try_restore
     * flag.
     */
    public void set_storage(com.mivotro.vbroker.ServerManager.Storage storage_connection, boolean try_restore) {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $out = _request("set_storage",true);
                    // StorageHelper marshals the Storage object reference.
                    com.mivotro.vbroker.ServerManager.StorageHelper.write($out, storage_connection);
                    $out.write_boolean(try_restore);
                    $in = _invoke($out);
                    return;
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    // This operation declares no user exceptions, so any ApplicationException
                    // becomes UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("set_storage",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally both arguments go to the servant without marshalling.
                    $self.set_storage(storage_connection, try_restore);
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns the Storage reference decoded by StorageHelper. No user exceptions are declared.
     */
    public com.mivotro.vbroker.ServerManager.Storage get_storage() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_storage",true));
                    // The reference read here names the object the server holds, which may live in
                    // another process.
                    return com.mivotro.vbroker.ServerManager.StorageHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_storage",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.Storage $result = $self.get_storage();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * This is an IDL attribute read, so the operation name is _get_version, not version. The same
     * name is used on the wire and for preinvoke.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo version() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // The _get_ prefix is the CORBA rule for attribute reads. A plain "version"
                    // would not match the server.
                    $in = _invoke(_request("_get_version",true));
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfoHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("_get_version",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    // Locally the servant's version() method is called directly.
                    com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo $result = $self.version();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Returns a Property sequence, the same type as get_all_properties. No user exceptions are
     * declared.
     */
    public com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] get_changed_properties() {
        while(true) {
            if(!this._is_local()) {
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    $in = _invoke(_request("get_changed_properties",true));
                    // Decoded by the same PropertySequenceHelper as get_all_properties.
                    return com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.read($in);
                } catch(org.omg.CORBA.portable.ApplicationException $ex) {
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $ex.getId());
                } catch(org.omg.CORBA.portable.RemarshalException $rm) {
                    continue;
                } finally {
                    _releaseReply($in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so =
                        _servant_preinvoke("get_changed_properties",_opsClass);
                if( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ServerManager.ContainerOperations $self =
                        (com.mivotro.vbroker.ServerManager.ContainerOperations) $so.servant;
                try {
                    com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] $result = $self.get_changed_properties();
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    }
                    return $result;
                } catch(java.lang.RuntimeException ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch(java.lang.Error ex) {
                    if (($so instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Resolved when this class is initialized. Every local branch passes it to _servant_preinvoke,
     * so the servant's type is checked before the cast. If ContainerOperations cannot be loaded,
     * class initialization fails with the NoClassDefFoundError from classForName.
     */
    public static final Class _opsClass =
            (_ContainerStub.containerOperationsClass == null)
                    ? (_ContainerStub.containerOperationsClass = classForName("com.mivotro.vbroker.ServerManager.ContainerOperations"))
                    : _ContainerStub.containerOperationsClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the static initializer needs no
     * try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Filled in by the _opsClass initializer; nothing else reads it.
     */
    static Class containerOperationsClass;
}
