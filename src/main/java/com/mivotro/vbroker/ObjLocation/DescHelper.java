/*
 * Converts Desc values to and from CORBA streams and Any values, and builds the struct TypeCode
 * that describes them. read and write handle the six fields in one fixed order, which is the wire
 * layout. insert and extract wrap the value in a DescHolder, whose _read and _write call back into
 * read and write. type() builds its TypeCode once and caches it in a static field.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DescHelper {
    private static boolean _initing = false;
    private static boolean _inited = false;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Reads the fields in exactly the order write sends them, so changing only one of the two
     * breaks decoding. The locator in the middle is decoded by its own helper, which consumes its
     * bytes before repository_id is read.
     */
    public static Desc read(InputStream _in) {
        Desc result = new Desc();

        result.activable = _in.read_boolean();
        result.agent_hostname = _in.read_string();
        result.ref = _in.read_Object();
        result.iiop_locator = com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.read(_in);
        result.repository_id = _in.read_string();
        result.instance_name = _in.read_string();

        return result;
    }

    /**
     * s must not be null, because every field is read straight from it.
     */
    public static void write(OutputStream _out, Desc s) {
        _out.write_boolean(s.activable);
        _out.write_string(s.agent_hostname);
        _out.write_Object(s.ref);
        com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.write(_out, s.iiop_locator);
        _out.write_string(s.repository_id);
        _out.write_string(s.instance_name);
    }

    public static void insert(Any _a, Desc s) {
        DescHolder _h = new DescHolder(s);
        _a.insert_Streamable(_h);
    }

    /**
     * A broker-specific Any hands its content straight to a DescHolder. Any other Any is decoded
     * from its own input stream with read.
     */
    public static Desc extract(Any _a) {
        Desc result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            DescHolder _h = new DescHolder();

            ((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);

            result = _h.value;

            return result;
        }

        InputStream _in = _a.create_input_stream();

        result = read(_in);

        return result;
    }

    private static boolean _initializing = false;
    private static TypeCode _type;

    public static TypeCode type() {
        // Double-checked lazy creation. The lock is the TypeCode Class object, and the other
        // helpers here lock that same object, so TypeCode construction across all of them runs one
        // at a time.
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null)
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    } else {
                        _initializing = true;

                        StructMember[] _members = new StructMember[6];

                        _members[0] = new StructMember("activable", _orb().get_primitive_tc(TCKind.tk_boolean), null);
                        _members[1] = new StructMember("agent_hostname", _orb().get_primitive_tc(TCKind.tk_string), null);
                        _members[2] = new StructMember("ref", _orb().get_primitive_tc(TCKind.tk_objref), null);
                        _members[3] = new StructMember("iiop_locator", com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.type(), null);
                        _members[4] = new StructMember("repository_id", _orb().get_primitive_tc(TCKind.tk_string), null);
                        _members[5] = new StructMember("instance_name", _orb().get_primitive_tc(TCKind.tk_string), null);

                        // The struct TypeCode lists its members in the same order that read and
                        // write use.
                        _type = _orb().create_struct_tc(id(), "Desc", _members);

                        _initializing = false;
                    }
            }

        return _type;
    }

    public static String id() {
        return "IDL:visigenic.com/ObjLocation/Desc:1.0";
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
