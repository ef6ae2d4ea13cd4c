/*
 * Marshals the GIOP Version struct as two octets, major then minor, moves it into and out of an
 * Any, and builds its TypeCode once on first use. read and write mirror each other, so the octet
 * order must match on both sides.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * VersionHelper is a class that helps to marshal IDL entities on a stream.
 * It creates entities from the stream, places entities onto the stream, 
 * and manages entity IDL types and IDs.
 */
public final class VersionHelper {

    private static boolean _inited = false;

    private static boolean _initing = false;

    /**
     * ORB.init() with no arguments returns the singleton ORB, which serves here only as a TypeCode
     * factory.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type;

    public static Version read(InputStream _in) {
        Version tmpValue = new Version();
        tmpValue.major = _in.read_octet();
        tmpValue.minor = _in.read_octet();
        return tmpValue;
    }

    public static void write(OutputStream _out, Version _s) {
        _out.write_octet(_s.major);
        _out.write_octet(_s.minor);
    }

    public static void insert(Any a, Version s) {
        a.insert_Streamable(new VersionHolder(s));
    }

    /**
     * The vendor Any is unpacked through a holder, and any other Any is decoded from its input
     * stream with read.
     */
    public static Version extract(Any a) {
        Version _result;
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            VersionHolder holder = new VersionHolder();
            ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(holder);
            _result = holder.value;
        }
        else _result = read(a.create_input_stream());
        return _result;
    }

    private static boolean _initializing;

    /**
     * Checks _type, then checks it again under a lock on the TypeCode class object. If the same
     * thread re-enters while the TypeCode is being built, _initializing makes it return a
     * recursive TypeCode for id() instead of looping.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    if (_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    StructMember[] members = new StructMember[2];
                    members[0] = new StructMember("major", _orb().get_primitive_tc(TCKind.tk_octet), null);
                    members[1] = new StructMember("minor", _orb().get_primitive_tc(TCKind.tk_octet), null);
                    _type = _orb().create_struct_tc(id(), "Version", members);
                    _initializing = false;
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/GIOP/Version:1.0";
    }

    static Class typeCodeClass;

    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked error, so callers need no
     * catch.
     */
    static Class classForName(String typeCodeClassName)
    {
        try
        {
            return Class.forName(typeCodeClassName);
        } catch (ClassNotFoundException t)
        {
            throw new NoClassDefFoundError(t.getMessage());
        }
    }
}
