/*
 * Marshals the ReqFailure exception, made of one reason string, to and from CORBA streams and Any
 * values. write sends the repository id followed by the reason, and read checks and takes them in
 * the same sequence, so both must be edited together. insert and extract pass the value through
 * ReqFailureHolder, which calls back into read and write. type constructs one shared TypeCode with
 * the single string member on first use.
 */
package com.mivotro.vbroker.URLNaming;

public final class ReqFailureHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * MARSHAL is thrown when the first string read is not this repository id; otherwise the reason
     * follows.
     */
    public static com.mivotro.vbroker.URLNaming.ReqFailure read(org.omg.CORBA.portable.InputStream _is) {
        if (!_is.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        com.mivotro.vbroker.URLNaming.ReqFailure _ex = new com.mivotro.vbroker.URLNaming.ReqFailure();
        _ex.reason = _is.read_string();
        return _ex;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.URLNaming.ReqFailure _val) {
        _os.write_string(id());
        _os.write_string(_val.reason);
    }

    public static void insert(org.omg.CORBA.Any _any, com.mivotro.vbroker.URLNaming.ReqFailure _val) {
        _any.insert_Streamable(new com.mivotro.vbroker.URLNaming.ReqFailureHolder(_val));
    }

    public static com.mivotro.vbroker.URLNaming.ReqFailure extract(org.omg.CORBA.Any _any) {
        // The vendor Any yields its stored value through a holder; other Any kinds are decoded
        // from their bytes, which must begin with the repository id.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.URLNaming.ReqFailureHolder _holder = new com.mivotro.vbroker.URLNaming.ReqFailureHolder();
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
                    _type = _orb().create_exception_tc(id(), "ReqFailure", new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null)});
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;

    public static String id() {
        return "IDL:mivotro.com/URLNaming/ReqFailure:1.0";
    }
}
