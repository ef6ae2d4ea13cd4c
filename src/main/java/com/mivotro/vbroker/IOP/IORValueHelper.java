/*
 * Marshals IORValue objects as CORBA value types and builds their value TypeCode. read and write
 * hand the object to the CORBA 2.3 value stream methods with this repository id and refuse other
 * streams with BAD_PARAM. insert and extract move the object through an Any, with extract checking
 * TypeCode equivalence first and then the Java class. type() builds the TypeCode once under a lock
 * on the TypeCode Class object shared with the other helpers.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IORValueHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    public static IORValue read(InputStream in) {
        if(in instanceof org.omg.CORBA_2_3.portable.InputStream) {
            return (IORValue)
                   ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(id());
        }
        else {
            throw new BAD_PARAM();
        }
    }

    public static void write(OutputStream out, IORValue val) {
        if(out instanceof org.omg.CORBA_2_3.portable.OutputStream) {
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(val, id());
        }
        else {
            throw new BAD_PARAM();
        }
    }

    public static void insert(Any a, IORValue val) {
        a.insert_Value(val, type());
    }

    public static IORValue extract(Any a) {
        // A mismatching TypeCode yields BAD_TYPECODE; a matching one holding an object of another
        // class yields BAD_PARAM below.
        if(!a.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable s = a.extract_Value();
        if(s instanceof IORValue) {
            return (IORValue) s;
        }
        else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.IORValue from any");
        }
    }

    private static boolean _initializing = false;
    private static TypeCode _type;

    public static TypeCode type() {

        if(_type == null) {
            Class a = typeCodeClass == null ?
                    (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;

            synchronized (a) {
                if(_type == null) {
                    // Set during the build so that a nested type() call on this thread, possible
                    // through ProfileValueSeqHelper.type(), gets a recursive placeholder TypeCode
                    // for this id rather than recursing without end.
                    if(_initializing) {
                        TypeCode _tmp = _orb().create_recursive_tc(id());
                        return _tmp;
                    }

                    _initializing = true;
                    ValueMember[] members = new ValueMember[2];
                    TypeCode tc;

                    tc = _orb().get_primitive_tc(TCKind.tk_string);
                    // Each member records its name, its own repository id, the defining type's id,
                    // version "1.0", its TypeCode and visibility 1, in the order _read and _write
                    // use.
                    members[0] = new ValueMember("type_id", "IDL:mivotro.com/IOP/IORValue/type_id:1.0",
                            id(),
                            "1.0",
                            tc,
                            null,
                            (short) 1);

                    members[1] = new ValueMember("profiles", "IDL:mivotro.com/IOP/IORValue/profiles:1.0",
                            id(),
                            "1.0",
                            ProfileValueSeqHelper.type(),
                            null,
                            (short) 1);
                    // No concrete base TypeCode is given, so the type has no base value.
                    tc = _orb().create_value_tc(id(), "IORValue",
                            (short) 0, //no modifier
                            null, members);
                    _type = tc;
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/IORValue:1.0";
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
