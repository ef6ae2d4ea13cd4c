/*
 * Client stub for IDLType that reports its own repository ids and fetches the type attribute.
 * type() loops until it gets an answer. A remote target gets a _get_type request and the returned
 * TypeCode is read back. A co-located target's servant is called directly between preinvoke and
 * postinvoke.
 */
package com.mivotro.vbroker.CORBA;

public class _IDLTypeStub extends org.omg.CORBA._IDLTypeStub {
    private static String[] __ids = {
        "IDL:omg.org/CORBA/IDLType:1.0",
        "IDL:omg.org/CORBA/IRObject:1.0",
    };

    public String[] _ids() {
        return __ids;
    }

    static Class idlTypeOperationsClass;

    /**
     * Resolved once at class initialization and passed to _servant_preinvoke as the expected
     * operations type.
     */
    public static final java.lang.Class _opsClass = idlTypeOperationsClass==null
                                                    ? (idlTypeOperationsClass=classForName("org.omg.CORBA.IDLTypeOperations"))
                                                    : idlTypeOperationsClass;


    public org.omg.CORBA.TypeCode type() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.ApplicationException userEx = null;
                String id;
                org.omg.CORBA.portable.InputStream in = null;

                try {
                    org.omg.CORBA.portable.OutputStream out = _request("_get_type", true);
                    in = _invoke(out);
                    return in.read_TypeCode();
                }
                catch (org.omg.CORBA.portable.RemarshalException ex){
                    // A remarshal retries the whole call. The finally block still releases the
                    // reply stream before the loop repeats.
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException e) {
                    userEx = e;
                }
                finally {
                    _releaseReply(in);
                }

                userEx.getInputStream();
                id = userEx.getId();
                // Any user exception is turned into UNKNOWN carrying its repository id, after the
                // reply stream has been released.
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+id);
            }
            else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_type", _opsClass);
                if (so == null) {
                    // A null ServantObject means the local call cannot go ahead, so the loop
                    // starts over and checks _is_local again.
                    continue;
                }
                org.omg.CORBA.IDLTypeOperations rt_obj = (org.omg.CORBA.IDLTypeOperations) so.servant;

                try {
                    return rt_obj.type();
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    static Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
