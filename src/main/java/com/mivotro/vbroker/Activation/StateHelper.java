/*
 * Marshals the State enum as its ordinal in a CDR long and supplies its enum TypeCode. read goes
 * through State.from_int, so an out-of-range ordinal on the wire ends in BAD_PARAM. insert and
 * extract use the broker Any's enum calls when that subclass is present. Otherwise they round-trip
 * through write and read on the Any's streams.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class StateHelper {

    private static ORB _orb() {
      return ORB.init();
    }
    public static State read(InputStream istream) {
        int objectId = istream.read_long();
        return State.from_int(objectId);
    }

    public static void write(OutputStream ostream, State value) {
        // A null State is rejected with BAD_PARAM before anything is written.
        if (value == null)
            throw new BAD_PARAM("Invalid array length");

        ostream.write_long(value.value());
    }

    public static void insert(Any any, State value) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
            ((com.mivotro.vbroker.CORBA.Any) any).insert_enum(value.value(), type());
        else {
            // For a generic Any, the value is encoded into a scratch output stream and then read
            // back into the Any together with the enum TypeCode.
            OutputStream ostream = any.create_output_stream();
            write(ostream, value);
            any.read_value(ostream.create_input_stream(), type());
        }
    }

    public static State extract(Any any) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            // The ordinal that the broker Any returns is mapped back to a constant through
            // from_int.
            return State.from_int(((com.mivotro.vbroker.CORBA.Any) any).extract_enum(type()));
        } else {
            return read(any.create_input_stream());
        }
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass;

    /**
     * Uses the same double-checked, shared-lock lazy initialisation as the other helpers.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class cls = typeCodeClass;
            if (cls == null) {
                typeCodeClass = cls =
                        classForName("org.omg.CORBA.TypeCode");
            }
            synchronized (cls) {
                if (_type == null) {
                    // Member names must stay in the same order as State's ordinals, because a
                    // member's index is its wire value; for example, 2 names
                    // WAITING_FOR_ACTIVATION.
                    String enumMembers[] = {"ACTIVE",
                                            "INACTIVE",
                                            "WAITING_FOR_ACTIVATION" };
                    _type = _orb().create_enum_tc(id(),
                                                  "State",
                                                  enumMembers);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return _id;
    }

    private static final String _id =
            "IDL:mivotro.com/Activation/State:1.0";

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
