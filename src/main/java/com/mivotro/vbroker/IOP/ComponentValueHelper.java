/*
 * Marshals ComponentValue as a CORBA value type and supplies its value TypeCode. read and write
 * delegate to the CORBA 2.3 value stream methods with this repository id, so they accept only
 * org.omg.CORBA_2_3 streams; insert and extract move the object in and out of an Any, with extract
 * checking the TypeCode first. type() builds the TypeCode lazily under a shared lock and guards
 * against re-entry during construction.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ComponentValueHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    public static ComponentValue read(InputStream in) {
        // Plain portable streams have no value-type operations, so anything other than a CORBA 2.3
        // stream is refused with BAD_PARAM.
        if(in instanceof org.omg.CORBA_2_3.portable.InputStream) {
            return (ComponentValue)
                   ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(id());
        }
        else {
            throw new BAD_PARAM();
        }
    }

    public static void write(OutputStream out, ComponentValue val) {
        if(out instanceof org.omg.CORBA_2_3.portable.OutputStream) {
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(val, id());
        }
        else {
            throw new BAD_PARAM();
        }
    }

    public static void insert(Any a, ComponentValue val) {
        a.insert_Value(val, type());
    }

    public static ComponentValue extract(Any a) {

        // The Any must carry a TypeCode equivalent to this helper's or BAD_TYPECODE is thrown
        // before the value is touched; a matching Any holding an object of another class yields
        // BAD_PARAM below.
        if(!a.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable s = a.extract_Value();
        if(s instanceof ComponentValue) {
            return (ComponentValue) s;
        }
        else {
            throw new BAD_PARAM(
                    "error extracting com.mivotro.vbroker.IOP.ComponentValue from any");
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
                    // Set while the TypeCode is being built: a nested type() call on the same
                    // thread, which the reentrant monitor lets through, receives a recursive
                    // placeholder TypeCode for this id instead of starting a second build.
                    if(_initializing) {
                        return _orb().create_recursive_tc(id());
                    }

                    _initializing = true;
                    // No state members, value modifier 2 and a null concrete base.
                    ValueMember[] members = new ValueMember[0];
                    TypeCode tc = _orb().create_value_tc(id(), "ComponentValue",
                            (short) 2, //abstract
                            null, members);
                    _type = tc;
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/ComponentValue:1.0";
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
