/*
 * Marshals the InvalidURL exception, whose only field is a reason string, to and from CORBA
 * streams and Any values. write outputs the repository id and then the reason, and read verifies
 * and reads them in that same order, so both must change together. insert and extract move the
 * value through InvalidURLHolder, which calls back into read and write. type lazily creates one
 * shared TypeCode describing the single string member.
 */
package com.mivotro.vbroker.URLNaming;

public final class InvalidURLHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Throws MARSHAL if the leading string is not this type's repository id; the reason is read
     * only once the id matches.
     */
    public static com.mivotro.vbroker.URLNaming.InvalidURL read(org.omg.CORBA.portable.InputStream _is) {
        if (!_is.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        com.mivotro.vbroker.URLNaming.InvalidURL _ex = new com.mivotro.vbroker.URLNaming.InvalidURL();
        _ex.reason = _is.read_string();
        return _ex;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.URLNaming.InvalidURL _val) {
        _os.write_string(id());
        _os.write_string(_val.reason);
    }

    public static void insert(org.omg.CORBA.Any _any, com.mivotro.vbroker.URLNaming.InvalidURL _val) {
        _any.insert_Streamable(new com.mivotro.vbroker.URLNaming.InvalidURLHolder(_val));
    }

    public static com.mivotro.vbroker.URLNaming.InvalidURL extract(org.omg.CORBA.Any _any) {
        // The vendor Any gives back its stored value via a holder; a generic Any is re-read from
        // its encoded bytes, which must lead with the repository id.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.URLNaming.InvalidURLHolder _holder = new com.mivotro.vbroker.URLNaming.InvalidURLHolder();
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
                    _type = _orb().create_exception_tc(id(), "InvalidURL", new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("reason", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null)});
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;

    public static String id() {
        return "IDL:mivotro.com/URLNaming/InvalidURL:1.0";
    }
}
