/*
 * Marshals the AlreadyExists exception, which carries one reason string, to and from CORBA streams
 * and Any values. write puts the repository id string and then the reason string on the stream,
 * and read expects exactly that order, so the two must change together. insert and extract pass
 * the value through an AlreadyExistsHolder, which calls back into read and write. type builds one
 * shared TypeCode, with the same single string member, on its first call.
 */
package com.mivotro.vbroker.URLNaming;

public final class AlreadyExistsHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Fails with MARSHAL unless the first string on the stream is exactly this type's repository
     * id; only after that check is the reason read.
     */
    public static com.mivotro.vbroker.URLNaming.AlreadyExists read(org.omg.CORBA.portable.InputStream _is) {
        if (!_is.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        com.mivotro.vbroker.URLNaming.AlreadyExists _ex = new com.mivotro.vbroker.URLNaming.AlreadyExists();
        _ex.reason = _is.read_string();
        return _ex;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.URLNaming.AlreadyExists _val) {
        _os.write_string(id());
        _os.write_string(_val.reason);
    }

    public static void insert(org.omg.CORBA.Any _any, com.mivotro.vbroker.URLNaming.AlreadyExists _val) {
        _any.insert_Streamable(new com.mivotro.vbroker.URLNaming.AlreadyExistsHolder(_val));
    }

    public static com.mivotro.vbroker.URLNaming.AlreadyExists extract(org.omg.CORBA.Any _any) {
        // The vendor Any hands back the stored value through a holder; any other Any is decoded
        // from its bytes, which must begin with the repository id that write put there.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.URLNaming.AlreadyExistsHolder _holder = new com.mivotro.vbroker.URLNaming.AlreadyExistsHolder();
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
                    _type = _orb().create_exception_tc(id(), "AlreadyExists", new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null)});
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;

    public static String id() {
        return "IDL:mivotro.com/URLNaming/AlreadyExists:1.0";
    }
}
