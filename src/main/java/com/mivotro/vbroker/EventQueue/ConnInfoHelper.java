/*
 * Marshals ConnInfo as an IDL struct: a string followed by two longs, in field order. read and
 * write must keep that order, and it matches the member list that type() builds. insert goes
 * through ConnInfoHolder, and extract fills a holder for the vendor Any or otherwise decodes the
 * Any's input stream. type() builds the struct TypeCode once, behind a lock and a re-entry guard.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConnInfoHelper
{
    private static boolean _inited = false;

    private static boolean _initing = false;

    private static TypeCode _type;

    private static boolean _initializing;




    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ConnInfo read(InputStream in)
    {
        // A fresh instance is filled field by field; its constructor defaults are overwritten by
        // whatever is on the stream.
        ConnInfo target = new ConnInfo();


        target.ipaddress = in.read_string();
        target.port = in.read_long();
        target.connID = in.read_long();
        return target;
    }

    public static void write(OutputStream out, ConnInfo target)
    {

        // The write order (address, port, connID) must mirror read, or each field would be decoded
        // from another field's bytes.
        out.write_string(target.ipaddress);
        out.write_long(target.port);
        out.write_long(target.connID);
    }

    public static void insert(Any any, ConnInfo val)
    {
        // ConnInfoHolder reports this struct's TypeCode through _type().
        any.insert_Streamable(new ConnInfoHolder(val));
    }

    public static ConnInfo extract(Any any)
    {
        // The vendor Any path avoids re-decoding; any other Any is read back from its stream
        // through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ConnInfoHolder holder = new ConnInfoHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            return holder.value;
        }

        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            Class clz = (typeCodeClass == null)?(typeCodeClass = classForName("org.omg.CORBA.TypeCode")):typeCodeClass;
            synchronized (clz) {
                if (_type == null) {
                    // The lock is reentrant, so a call to type() that re-enters while the members
                    // are being built gets a recursive placeholder TypeCode for this id instead of
                    // looping.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember[] _members = new StructMember[3];
                    // tk_long is a 32-bit signed integer, matching the Java int fields port and
                    // connID.
                    _members[0] = new StructMember("ipaddress", _orb().get_primitive_tc(TCKind.tk_string), null);
                    _members[1] = new StructMember("port", _orb().get_primitive_tc(TCKind.tk_long), null);
                    _members[2] = new StructMember("connID", _orb().get_primitive_tc(TCKind.tk_long), null);
                    _type = _orb().create_struct_tc(id(), "ConnInfo", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/EventQueue/ConnInfo:1.0";
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so type() can stay free of checked
     * exceptions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
     static Class typeCodeClass = null;
}
