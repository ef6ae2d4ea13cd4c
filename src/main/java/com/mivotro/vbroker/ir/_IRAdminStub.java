/*
 * Client-side proxy for the IRAdmin interface, in which each operation runs a loop that chooses a
 * path on every attempt. When the target is not local, it marshals a request by operation name,
 * invokes it, reads any result with the matching Helper and releases the reply stream. When the
 * target is local, it gets the servant through _servant_preinvoke, calls the IRAdminOperations
 * method directly and reports completion before _servant_postinvoke. A RemarshalException or a
 * null ServantObject restarts the loop. A user exception from the remote side becomes UNKNOWN.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _IRAdminStub extends ObjectImpl implements com.mivotro.vbroker.ir.IRAdmin {

    /**
     * Returns the shared __ids array itself, which holds the single repository id this stub
     * claims.
     */
    public String[] _ids() { return __ids; }

    public com.mivotro.vbroker.ir.IdlTranslator get_idl_translator () {
        // The loop repeats only on a RemarshalException or a null ServantObject; every other
        // outcome returns or throws.
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    // Passing true marks the request as expecting a reply, whose stream _invoke
                    // returns.
                    _out = _request("get_idl_translator", true);
                    _in = _invoke(_out);
                    com.mivotro.vbroker.ir.IdlTranslator _result = com.mivotro.vbroker.ir.IdlTranslatorHelper.read(_in);
                    return _result;
                } catch (ApplicationException ex) {
                    final String _id = ex.getId();
                    // Only the exception's repository id is kept in the message; the rest of the
                    // user exception is not read.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException ex) {
                } finally {
                    // Also runs before a remarshal retry and releases the reply stream; _in is
                    // still null when _request or _invoke threw.
                    _releaseReply(_in);
                }
            } else {
                // _opsClass lets the ORB check that the local servant implements
                // IRAdminOperations. A null result sends the loop round again, where _is_local()
                // is evaluated once more.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_idl_translator", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IRAdminOperations _self = (com.mivotro.vbroker.ir.IRAdminOperations) _so.servant;
                try {
                    com.mivotro.vbroker.ir.IdlTranslator _result = _self.get_idl_translator();
                    // ServantObjectExt is optional; a plain ServantObject gets no completion
                    // callback, only postinvoke.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    // Rethrown unchanged after being reported, whereas the remote path rewraps
                    // user exceptions as UNKNOWN.
                    throw e;
                } catch (java.lang.Error e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    // Paired with the non-null preinvoke above, whether the servant returned or
                    // threw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public com.mivotro.vbroker.ir.TransactionService get_transaction_service () {
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    // Same shape as get_idl_translator, except that TransactionServiceHelper
                    // decodes the reply.
                    _out = _request("get_transaction_service", true);
                    _in = _invoke(_out);
                    com.mivotro.vbroker.ir.TransactionService _result = com.mivotro.vbroker.ir.TransactionServiceHelper.read(_in);
                    return _result;
                } catch (ApplicationException ex) {
                    final String _id = ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException ex) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_transaction_service", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IRAdminOperations _self = (com.mivotro.vbroker.ir.IRAdminOperations) _so.servant;
                try {
                    com.mivotro.vbroker.ir.TransactionService _result = _self.get_transaction_service();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (java.lang.Error e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void shutdown () {
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    _out = _request("shutdown", true);
                    _in = _invoke(_out);
                    // There is no result to read, but the reply is still awaited and released, so
                    // shutdown returns only after the remote side has answered.
                    return;
                } catch (ApplicationException ex) {
                    final String _id = ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException ex) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("shutdown", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IRAdminOperations _self = (com.mivotro.vbroker.ir.IRAdminOperations) _so.servant;
                try {
                    _self.shutdown();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (java.lang.Error e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(_so);
                }
                // Reached only after the servant call completed normally, because both catch
                // blocks rethrow.
                return;
            }
        }
    }

    public void clear () {
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    // clear follows the same void-operation pattern as shutdown.
                    _out = _request("clear", true);
                    _in = _invoke(_out);
                    return;
                } catch (ApplicationException ex) {
                    final String _id = ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException ex) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("clear", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IRAdminOperations _self = (com.mivotro.vbroker.ir.IRAdminOperations) _so.servant;
                try {
                    _self.clear();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                } catch (RuntimeException e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (java.lang.Error e) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    /**
     * Static initializers run in textual order, so irAdminOperationsClass is still null here. The
     * class is loaded by name and stored in both fields, and the later field keeps that value
     * because it has no initializer.
     */
    public static final java.lang.Class _opsClass = (_IRAdminStub.irAdminOperationsClass == null)
        ? _IRAdminStub.irAdminOperationsClass = loadClass("com.mivotro.vbroker.ir.IRAdminOperations")
        : _IRAdminStub.irAdminOperationsClass;
    static java.lang.Class irAdminOperationsClass;    private static String[] __ids = {
        "IDL:mivotro.com/ir/IRAdmin:1.0"
    };

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing operations class fails
     * the stub's class initialization instead of leaving _opsClass null.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
