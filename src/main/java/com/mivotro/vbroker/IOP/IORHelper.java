/*
 * Marshals the IOR struct as a CDR string type id followed by its profile sequence through
 * TaggedProfileSeqHelper, and builds the matching struct TypeCode. insert wraps the value in an
 * IORHolder; extract unwraps it from the vendor Any or otherwise reads it from the Any's input
 * stream. read, write and the TypeCode members all keep the same field order.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IORHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static ORB _orb() {
        return ORB.init();
    }

    public static IOR read(InputStream in) {
        // Fields are read in the order write emits them: type_id first, then profiles.
        IOR s = new IOR();
        s.type_id = in.read_string();
        s.profiles = TaggedProfileSeqHelper.read(in);
        return s;
    }

    public static void write(OutputStream out, IOR s) {
        out.write_string(s.type_id);
        TaggedProfileSeqHelper.write(out, s.profiles);

    }

    public static void insert(Any a, IOR val) {
        a.insert_Streamable(new
                IORHolder(val));
    }

    public static IOR extract(Any a) {
        IOR v = null;
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {
            IORHolder h = new
                    IORHolder();
            ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(h);
            v = h.value;
        }
        else {
            v = IORHelper.read(a.create_input_stream());
        }

        return v;
    }

    private static boolean _initializing;
    private static TypeCode _type;

    public static TypeCode type() {
        if(_type == null) {
            Class a = typeCodeClass == null ?
                    (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;

            synchronized (a) {
                if(_type == null) {
                    // Re-entry on the same thread while the struct TypeCode is being built, for
                    // example if TaggedProfileSeqHelper.type() leads back here, receives a
                    // recursive placeholder TypeCode for this id.
                    if(_initializing) {
                        TypeCode tc =  _orb().create_recursive_tc(id());
                        return tc;
                    }

                    _initializing = true;
                    StructMember[] members = new StructMember[2];
                    members[0] = new StructMember("type_id", _orb().get_primitive_tc(TCKind.tk_string), null);
                    // The member TypeCode comes from the sequence helper, which takes the same
                    // TypeCode-class monitor reentrantly.
                    members[1] = new StructMember("profiles", TaggedProfileSeqHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "IOR", members);
                    _initializing = false;

                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/IOR:1.0";
    }

    static Class typeCodeClass; // Cached TypeCode class, used as the lock in type()

    static Class classForName(String cName) {
        try {
            return Class.forName(cName);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
