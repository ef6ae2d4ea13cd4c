/*
 * Marshals Fail exceptions. On the wire a Fail is its repository id string followed by its reason
 * encoded as an enum long. insert and extract go through FailHolder. type() caches an exception
 * TypeCode with the single reason member.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class FailHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * The leading id must equal id() exactly; otherwise MARSHAL is thrown and nothing more is
     * read. A decoded Fail's message is the plain id, because extra constructor text never goes on
     * the wire.
     */
    public static Fail read(InputStream _in) {
        String _id = _in.read_string();

        if (! _id.equals(id()))
            throw new MARSHAL("Mismatched repository id");
        else {
            Fail _ex = new Fail();

            _ex.reason = com.mivotro.vbroker.ObjLocation.FailReasonHelper.read(_in);

            return _ex;
        }
    }

    /**
     * Writes the id first so that read can check it. A null reason makes FailReasonHelper.write
     * throw BAD_PARAM after the id has already been written.
     */
    public static void write(OutputStream _out, Fail e) {
        _out.write_string(id());
        com.mivotro.vbroker.ObjLocation.FailReasonHelper.write(_out, e.reason);
    }

    public static void insert(Any _a, Fail e) {
        FailHolder _h = new FailHolder(e);
        _a.insert_Streamable(_h);
    }

    /**
     * A broker-specific Any fills a FailHolder directly; any other Any is decoded with read, so
     * its stream has to start with the id.
     */
    public static Fail extract(Any _a) {
        Fail result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            FailHolder _h = new FailHolder();

            ((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);

            result = _h.value;

            return result;
        }

        InputStream _in = _a.create_input_stream();

        result = read(_in);

        return result;
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type() {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    StructMember[] _members = new StructMember[1];

                    // The reason member's TypeCode comes from FailReasonHelper, which is built
                    // under the same re-entrant lock.
                    _members[0] = new StructMember("reason", com.mivotro.vbroker.ObjLocation.FailReasonHelper.type(), null);

                    _type = _orb().create_exception_tc(id(), "Fail", _members);
                }
            }

        return _type;
    }

    public static String id() {
        return "IDL:visigenic.com/ObjLocation/Fail:1.0";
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
