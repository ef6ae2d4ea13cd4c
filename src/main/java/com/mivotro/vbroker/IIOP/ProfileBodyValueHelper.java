/*
 * Streams ProfileBodyValue as a CORBA valuetype identified by its repository id, moves it in and
 * out of Any values, and builds its value TypeCode once. Stream access needs the CORBA_2_3
 * portable stream types, whose write_value and read_value take a repository id; other streams get
 * BAD_PARAM. The TypeCode lists host, port and components and names the GIOP profile body TypeCode
 * as its concrete base.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ComponentValueListHelper;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyValueHelper {
    private static TypeCode _type;
    private static boolean _initializing = false;
    private static ORB _orb() {
            return ORB.init();
    }

    public static void write(OutputStream _strm, ProfileBodyValue value) {
        if (! (_strm instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)_strm).write_value(value, id());
    }

    public static ProfileBodyValue read(InputStream _strm) {
        if (! (_strm instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        // The cast expects read_value to return this type for id(); any other object raises
        // ClassCastException.
        return (ProfileBodyValue)((org.omg.CORBA_2_3.portable.InputStream)_strm).read_value(id());
    }

    public static void insert(Any any, ProfileBodyValue value) {
        any.insert_Value(value, type());
    }

    /**
     * Two checks apply: a TypeCode not equivalent to type() raises BAD_TYPECODE, and a stored
     * value of another class raises BAD_PARAM.
     */
    public static ProfileBodyValue extract(Any any) {
        if (! any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }
        Serializable _val = any.extract_Value();
        if (_val instanceof ProfileBodyValue) {
            return (ProfileBodyValue)_val;
        }
        else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IIOP.ProfileBodyValue from any");
        }
    }

    public static TypeCode type() {
        if (_type == null) {
            // Like ProfileBodyHelper, this locks the TypeCode class object, so builds in both
            // helpers are serialized against each other; _type is checked again inside the lock.
            Class typeCodeLock = (typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
            synchronized (typeCodeLock) {
                if (_type == null) {
                    // A nested call during the build on the same thread gets a recursive TypeCode
                    // for id() instead of rebuilding.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    ValueMember _members[] = new ValueMember[3];
                    _members[0] = new ValueMember("host", "IDL:mivotro.com/IIOP/ProfileBodyValue/host:1.0", id(), "1.0", _orb().get_primitive_tc(TCKind.tk_string), null, (short)1);
                    // Port is declared as an unsigned long, matching the write_ulong in
                    // ProfileBodyValue._write.
                    _members[1] = new ValueMember("port", "IDL:mivotro.com/IIOP/ProfileBodyValue/port:1.0", id(), "1.0", _orb().get_primitive_tc(TCKind.tk_ulong), null, (short)1);
                    _members[2] = new ValueMember("components", "IDL:mivotro.com/IIOP/ProfileBodyValue/components:1.0", id(), "1.0", ComponentValueListHelper.type(), null, (short)1);
                    _type = _orb().create_value_tc(id(), "ProfileBodyValue", VM_NONE.value, com.mivotro.vbroker.GIOP.ProfileBodyValueHelper.type(), _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() { return "IDL:mivotro.com/IIOP/ProfileBodyValue:1.0"; }

    static Class typeCodeClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
