/*
 * Converts ProfileBody structs to and from CDR streams and Any values, and builds their TypeCode
 * once. write and read use the same field order: version, host, port as an unsigned short, object
 * key, then, only for minor version 1 or higher, a counted sequence of tagged components. insert
 * marshals a value and lets the Any read it back under type(), while extract checks TypeCode
 * equivalence before reading. type() caches its result under a lock on the TypeCode class.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.VersionHelper;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedComponentHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static TypeCode _type;
    /**
     * True while type() is building _type. A nested call on the same thread, which the reentrant
     * lock lets through, gets a recursive TypeCode for id() instead of starting a second build.
     */
    private static boolean _initializing;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * A version 1.0 value writes four fields and ignores components. From 1.1 on, components must
     * be non-null, since its length is written first.
     */
    public static void write(OutputStream _strm, ProfileBody value) {
        VersionHelper.write(_strm, value.iiop_version);
        _strm.write_string(value.host);
        _strm.write_ushort(value.port);
        OctetSequenceHelper.write(_strm, value.object_key);
        // components only exist in IIOP 1.1 and later, matching read()
        if (value.iiop_version.minor >= 1) {
            _strm.write_long(value.components.length);
            for (int i = 0; i < value.components.length; i++) {
                TaggedComponentHelper.write(_strm, value.components[i]);
            }
        }
    }

    public static ProfileBody read(InputStream _strm) {
        ProfileBody value = new ProfileBody();
        value.iiop_version = VersionHelper.read(_strm);
        value.host = _strm.read_string();
        // The unsigned wire value lands in a signed short, so port 40000 is read back as -25536
        // and is written out again as the same two bytes.
        value.port = _strm.read_ushort();
        value.object_key = OctetSequenceHelper.read(_strm);
        if (value.iiop_version.minor >= 1) {
            // A negative count is rejected with MARSHAL. Otherwise components are read one at a
            // time into a growing list instead of an array sized from the count. For minor version
            // 0, components stays null.
            int count = _strm.read_long();
            if (count < 0) {
                throw new MARSHAL("Invalid component count: " + count);
            }
            java.util.ArrayList componentList = new java.util.ArrayList();
            for (int _i1 = 0; _i1 < count; _i1++) {
                componentList.add(TaggedComponentHelper.read(_strm));
            }
            value.components = (TaggedComponent[]) componentList.toArray(new TaggedComponent[componentList.size()]);
        }
        return value;
    }

    public static void insert(Any any, ProfileBody value) {
        OutputStream _strm = any.create_output_stream();
        write(_strm, value);
        any.read_value(_strm.create_input_stream(), type());
    }

    public static ProfileBody extract(Any any) {
        if (! any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            Class typeCodeLock = (typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
            synchronized (typeCodeLock) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember _members[] = new StructMember[5];
                    _members[0] = new StructMember("iiop_version", VersionHelper.type(), null);
                    _members[1] = new StructMember("host", _orb().get_primitive_tc(TCKind.tk_string), null);
                    _members[2] = new StructMember("port", _orb().get_primitive_tc(TCKind.tk_ushort), null);
                    _members[3] = new StructMember("object_key", OctetSequenceHelper.type(), null);
                    // The components member is always declared, as an unbounded sequence (bound
                    // 0), even though streams omit it for version 1.0.
                    _members[4] = new StructMember("components", _orb().create_sequence_tc(0, TaggedComponentHelper.type()), null);
                    _type = _orb().create_struct_tc(id(), "ProfileBody", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IIOP/ProfileBody:1.0";
    }

    static Class typeCodeClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
