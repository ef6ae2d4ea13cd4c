/*
 * Marshals the CommFailure exception, which holds a single reason string, to and from CORBA
 * streams and Any values. write emits the repository id and then the reason, and read checks and
 * consumes them in the same order, so the two must stay matched. insert and extract route the
 * value through CommFailureHolder, which calls back into read and write. type creates one shared
 * exception TypeCode with that one string member the first time it is requested.
 */
package com.mivotro.vbroker.URLNaming;

public final class CommFailureHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * A stream whose first string differs from this repository id is rejected with MARSHAL before
     * any field is read.
     */
    public static com.mivotro.vbroker.URLNaming.CommFailure read(org.omg.CORBA.portable.InputStream _is) {
        if (!_is.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        com.mivotro.vbroker.URLNaming.CommFailure _ex = new com.mivotro.vbroker.URLNaming.CommFailure();
        _ex.reason = _is.read_string();
        return _ex;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.URLNaming.CommFailure _val) {
        _os.write_string(id());
        _os.write_string(_val.reason);
    }

    public static void insert(org.omg.CORBA.Any _any, com.mivotro.vbroker.URLNaming.CommFailure _val) {
        _any.insert_Streamable(new com.mivotro.vbroker.URLNaming.CommFailureHolder(_val));
    }

    public static com.mivotro.vbroker.URLNaming.CommFailure extract(org.omg.CORBA.Any _any) {
        // The vendor Any returns its stored value directly through a holder; for any other Any the
        // value is decoded from its bytes, which must start with the repository id.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.URLNaming.CommFailureHolder _holder = new com.mivotro.vbroker.URLNaming.CommFailureHolder();
            ((com.mivotro.vbroker.CORBA.Any) _any).extract_Streamable(_holder);
            return _holder.value;
        }
        return read(_any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // built once, guarded by the TypeCode class lock
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_exception_tc(id(), "CommFailure", new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null)});
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;

    public static String id() {
        return "IDL:mivotro.com/URLNaming/CommFailure:1.0";
    }
}
