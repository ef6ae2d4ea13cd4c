/*
 * Static support for the locator valuetype. read and write pass it through CORBA 2.3 portable
 * streams under its repository id and reject any other stream kind with BAD_PARAM. insert and
 * extract move it into and out of an Any. type builds the value type code once and caches it,
 * using the singleton ORB from the no-argument ORB.init.
 */
package com.mivotro.vbroker.orb;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LocatorProfileBodyValueHelper
{

    private static TypeCode _type;
    private static boolean _initializing = false;

    public LocatorProfileBodyValueHelper() {
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static LocatorProfileBodyValue read(InputStream is) {

        if (!(is instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        return (LocatorProfileBodyValue)
            ((org.omg.CORBA_2_3.portable.InputStream)is).read_value(id());
    }


    public static void write(OutputStream os, LocatorProfileBodyValue val) {

        if (!(os instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(val, id());
    }


    public static void insert(Any any, LocatorProfileBodyValue val) {

        any.insert_Value(val, type());
    }


    public static LocatorProfileBodyValue extract(Any any) {

        // The Any's type code must be equivalent to this one and its payload an instance of the
        // class. A failure of the first check raises BAD_TYPECODE and a failure of the second
        // raises BAD_PARAM.
        if (!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }
        Serializable sv = any.extract_Value();
        if (sv instanceof LocatorProfileBodyValue) {
            return (LocatorProfileBodyValue)sv;
        }
        throw new BAD_PARAM("error extracting com.mivotro.vbroker.orb.LocatorProfileBodyValue from any");
    }


    public static TypeCode type() {

        if (LocatorProfileBodyValueHelper._type == null) {
            // typeCodeClass caches the TypeCode class object, whose monitor is the lock for
            // building the type code below.
            Class classType = (typeCodeClass == null ?
                               (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) :
                               typeCodeClass);
            synchronized (classType) {
                if (LocatorProfileBodyValueHelper._type == null) {
                    // Java locks are reentrant, so a nested call to type on the same thread during
                    // the build reaches this flag. That call gets a recursive type code for the id
                    // instead of starting the build again.
                    if (LocatorProfileBodyValueHelper._initializing) {
                        return _orb().create_recursive_tc(LocatorProfileBodyValueHelper.id());
                    }
                    LocatorProfileBodyValueHelper._initializing = true;
                    // The four members follow the order of _read and _write. Members 0 and 3 have
                    // empty names, and members 1 and 2 are named.
                    ValueMember[] members = new ValueMember[4];
                    members[0] = new ValueMember("", "IDL:VCORBA/LocatorProfileBodyValue/byPOA:1.0", LocatorProfileBodyValueHelper.id(), "1.0",
                                                 _orb().get_primitive_tc(TCKind.tk_boolean), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    members[1] = new ValueMember("name", "IDL:VCORBA/LocatorProfileBodyValue/name:1.0", LocatorProfileBodyValueHelper.id(), "1.0",
                                                 _orb().get_primitive_tc(TCKind.tk_string), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    members[2] = new ValueMember("host", "IDL:VCORBA/LocatorProfileBodyValue/host:1.0", LocatorProfileBodyValueHelper.id(), "1.0",
                                                 _orb().get_primitive_tc(TCKind.tk_string), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    members[3] = new ValueMember("", "IDL:VCORBA/LocatorProfileBodyValue/oid:1.0", LocatorProfileBodyValueHelper.id(), "1.0",
                                                 OctetSequenceHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    LocatorProfileBodyValueHelper._type = _orb().create_value_tc(id(), "LocatorProfileBodyValue", org.omg.CORBA.VM_NONE.value, null, members);
                    LocatorProfileBodyValueHelper._initializing = false;
                }
            }
        }
        return LocatorProfileBodyValueHelper._type;
    }


    public static String id() {
        return "IDL:VCORBA/LocatorProfileBodyValue:1.0";
    }


    static Class typeCodeClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked exception
     * handling.
     */
    static Class classForName(String cn) {
        try {
            return Class.forName(cn);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
