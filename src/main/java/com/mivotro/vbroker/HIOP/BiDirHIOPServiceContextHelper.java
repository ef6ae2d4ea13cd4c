/*
 * Marshals BiDirHIOPServiceContext by handing its one field, the listen point list, to
 * ListenPointListHelper, and moves the struct into and out of an Any through its holder. type()
 * lazily builds a struct TypeCode with one member, whose type also comes from
 * ListenPointListHelper.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BiDirHIOPServiceContextHelper {
    private static boolean _inited = false;

    private static boolean _initing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type;

    /**
     * Returns a new instance each time and reads nothing beyond the list.
     */
    public static BiDirHIOPServiceContext read(InputStream _in) {
        BiDirHIOPServiceContext tmpValue = new BiDirHIOPServiceContext();
        tmpValue.listen_points = ListenPointListHelper.read(_in);
        return tmpValue;
    }

    /**
     * _s must not be null, since its field is read directly.
     */
    public static void write(OutputStream _out, BiDirHIOPServiceContext _s) {
        ListenPointListHelper.write(_out, _s.listen_points);
    }

    public static void insert(Any a, BiDirHIOPServiceContext s) {
        a.insert_Streamable(new BiDirHIOPServiceContextHolder(s));
    }

    /**
     * The vendor Any is unpacked through a holder, and any other Any by decoding its input stream.
     */
    public static BiDirHIOPServiceContext extract(Any a) {
        BiDirHIOPServiceContext _result;
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            BiDirHIOPServiceContextHolder holder = new BiDirHIOPServiceContextHolder();
            ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(holder);
            _result = holder.value;
        }
        else _result = read(a.create_input_stream());
        return _result;
    }

    private static boolean _initializing;

    /**
     * Checked twice around a lock on the TypeCode class. A nested call on the same thread while
     * the member TypeCode is being built gets a recursive TypeCode for id().
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    if (_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    StructMember[] members = new StructMember[1];
                    members[0] = new StructMember("listen_points", ListenPointListHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "BiDirHIOPServiceContext", members);
                    _initializing = false;
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/HIOP/BiDirHIOPServiceContext:1.0";
    }

    static Class typeCodeClass;

    /**
     * A failed class lookup becomes NoClassDefFoundError.
     */
    static Class classForName(String typeCodeClassName) {
        try {
            return Class.forName(typeCodeClassName);
        } catch (ClassNotFoundException t) {
            throw new NoClassDefFoundError(t.getMessage());
        }
    }
}
