/*
 * Marshals FailReason as a CORBA enum: on the wire it is a long holding the code, which read turns
 * back into a constant through FailReason.from_int. Given a broker-specific Any, insert and
 * extract use that Any's enum calls; otherwise they go through a stream. type() caches an enum
 * TypeCode in which each member name sits at the index equal to its code.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class FailReasonHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * A long outside 0 to 4 makes from_int throw BAD_PARAM.
     */
    public static FailReason read(InputStream _in) {
        return FailReason.from_int(_in.read_long());
    }

    /**
     * A null reason throws BAD_PARAM; otherwise only the int code is written.
     */
    public static void write(OutputStream _out, FailReason E) {
        if (E == null)
            throw new BAD_PARAM("Invalid array length");
        else
            _out.write_long(E.value());
    }

    public static void insert(Any _a, FailReason E) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            ((com.mivotro.vbroker.CORBA.Any) _a).insert_enum(E.value(), type());
        } else {
            // For a generic Any, the value is written to a scratch output stream taken from that
            // Any. It is then read back into the Any under the enum TypeCode, which sets both the
            // Any's type and its value.
            OutputStream _os = _a.create_output_stream();

            write(_os, E);

            _a.read_value(_os.create_input_stream(), type());
        }
    }

    /**
     * A broker-specific Any returns the raw code, which is checked against the enum TypeCode and
     * then mapped by from_int. Any other Any is decoded from its stream with read.
     */
    public static FailReason extract(Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            return FailReason.from_int(((com.mivotro.vbroker.CORBA.Any) _a).extract_enum(type()));
        }

        InputStream _in = _a.create_input_stream();

        return read(_in);
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type() {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    // Names must stay in code order, from NO_AGENT_AVAILABLE at index 0 to
                    // AGENT_ERROR at index 4, because an enum is sent as its index.
                    String[] _members = new String[5];

                    _members[0] = "NO_AGENT_AVAILABLE";
                    _members[1] = "INVALID_REPOSITORY_ID";
                    _members[2] = "INVALID_OBJECT_NAME";
                    _members[3] = "NO_SUCH_TRIGGER";
                    _members[4] = "AGENT_ERROR";

                    _type = _orb().create_enum_tc(id(), "FailReason", _members);
                }
            }

        return _type;
    }

    public static String id() {
        return "IDL:visigenic.com/ObjLocation/FailReason:1.0";
    }

    static Class typeCodeClass = null;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
