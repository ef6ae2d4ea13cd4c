/*
 * Client-side proxy for IdlTranslator with two operations: merge sends an IDL string and a short,
 * and get_as_idl returns a string. Each call loops over the same two paths as the other stubs
 * here. One is remote marshalling through _request, _invoke and _releaseReply. The other is a
 * direct call on a local IdlTranslatorOperations servant, bracketed by _servant_preinvoke and
 * _servant_postinvoke. A RemarshalException or a null ServantObject sends the loop round again. A
 * user exception from the remote side is reported as UNKNOWN with its repository id.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _IdlTranslatorStub extends ObjectImpl implements com.mivotro.vbroker.ir.IdlTranslator {

    public String[] _ids() { return __ids; }

    public void merge (java.lang.String idl, short arg2) {
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    _out = _request("merge", true);
                    // Arguments are written in declaration order, string then short, and the
                    // receiving side must read them in that order.
                    _out.write_string(idl);
                    _out.write_short(arg2);
                    // After a remarshal the whole request, arguments included, is rebuilt on the
                    // next pass, since _request creates a fresh stream.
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
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("merge", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IdlTranslatorOperations _self = (com.mivotro.vbroker.ir.IdlTranslatorOperations) _so.servant;
                try {
                    // Locally the arguments go straight to the servant without marshalling.
                    _self.merge(idl, arg2);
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
                // Outside the try, so it runs only after a normal completion; both catches
                // rethrow.
                return;
            }
        }
    }

    public java.lang.String get_as_idl () {
        while (true) {
            if (!this._is_local()) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = null;
                    _out = _request("get_as_idl", true);
                    _in = _invoke(_out);
                    // The reply body is a single string, read with read_string.
                    java.lang.String _result = _in.read_string();
                    return _result;
                } catch (ApplicationException ex) {
                    final String _id = ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException ex) {
                } finally {
                    _releaseReply(_in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_as_idl", _opsClass);
                if (_so == null) continue;
                com.mivotro.vbroker.ir.IdlTranslatorOperations _self = (com.mivotro.vbroker.ir.IdlTranslatorOperations) _so.servant;
                try {
                    java.lang.String _result = _self.get_as_idl();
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

    /**
     * Loaded once during class initialization; idlTranslatorOperationsClass is still null at this
     * point because static fields initialize in textual order.
     */
    public static final java.lang.Class _opsClass = (_IdlTranslatorStub.idlTranslatorOperationsClass == null)
        ? _IdlTranslatorStub.idlTranslatorOperationsClass = loadClass("com.mivotro.vbroker.ir.IdlTranslatorOperations")
        : _IdlTranslatorStub.idlTranslatorOperationsClass;
    static java.lang.Class idlTranslatorOperationsClass;    private static String[] __ids = {
        "IDL:mivotro.com/ir/IdlTranslator:1.0"
    };

    /**
     * Rethrows a missing class as NoClassDefFoundError, which makes class initialization of this
     * stub fail.
     */
    static java.lang.Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
