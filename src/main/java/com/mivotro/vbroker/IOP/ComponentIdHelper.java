/*
 * Marshals ComponentId, an IDL alias of unsigned long, as a plain 32-bit int, and builds its alias
 * TypeCode once on first request. read, write, insert and extract only call the matching ulong
 * operations; insert also stamps the Any with the alias TypeCode from type().
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ComponentIdHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    public static int read(InputStream in) {
        return in.read_ulong();
    }

    public static void write(OutputStream out, int value) {
        out.write_ulong(value);
    }

    public static void insert(Any a, int value) {
        a.type(type());
        a.insert_ulong(value);
    }

    public static int extract(Any a) {
        return a.extract_ulong();
    }

    private static TypeCode _type;

    public static TypeCode type() {

        // Double-checked lazy build whose lock is the org.omg.CORBA.TypeCode Class object, which
        // every helper here resolves to, so all of their type() builds serialise on one monitor.
        if(_type == null) {
            Class a = typeCodeClass == null ?
                    (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;

            synchronized (a) {
                if(_type == null) {
                    TypeCode itemType = _orb().get_primitive_tc(TCKind.tk_ulong);
                    _type = _orb().create_alias_tc(id(), "ComponentId", itemType);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/ComponentId:1.0";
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
