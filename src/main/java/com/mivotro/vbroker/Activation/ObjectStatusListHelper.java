/*
 * Marshals an IDL sequence of ObjectStatus values as a CDR long length followed by each element in
 * order, with ObjectStatusHelper handling each element. read and write mirror each other. insert
 * and extract carry the array through an Any by wrapping it in an ObjectStatusListHolder. type()
 * lazily builds an alias TypeCode over an unbounded sequence of the element TypeCode and caches it
 * in a static field shared by all callers.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectStatusListHelper {

    private static ORB _orb() {
      return ORB.init();
    }
    public static ObjectStatus[] read(InputStream istream) {
        // The length is signed on the wire, so a negative count is rejected as MARSHAL before any
        // element is read.
        int length = istream.read_long();
        if (length < 0)
            throw new MARSHAL("Invalid array length");
        ObjectStatus value[];
        // A zero length returns the shared EMPTY_LIST, so every empty result is the same
        // zero-length instance.
        if (length != 0) {
            // Initial capacity is capped at 64 so a large declared length does not reserve memory
            // before any element is read; the list grows only as elements arrive.
            java.util.ArrayList list =
                    new java.util.ArrayList(Math.min(length, 64));
            for (int i = 0; i < length; i++) {
                list.add(ObjectStatusHelper.read(istream));
            }
            value = (ObjectStatus[]) list.toArray(new ObjectStatus[list.size()]);
        } else {
            value = ObjectStatusListHelper.EMPTY_LIST;
        }
        return value;
    }

    public static void write(OutputStream ostream, ObjectStatus value[]) {
        if (value == null)
            throw new BAD_PARAM("Null parameter");
        // Elements are checked one at a time during writing, so a null entry throws BAD_PARAM
        // after the length and any earlier elements are already in the stream.
        ostream.write_long(value.length);
        for (int i = 0; i < value.length; i++) {
            if (value[i] == null)
                throw new BAD_PARAM("Invalid array length");
            ObjectStatusHelper.write(ostream, value[i]);
        }
    }

    public static void insert(Any any, ObjectStatus value[]) {
        // The Any is tagged with the alias TypeCode before the holder is stored.
        any.type(type());
        any.insert_Streamable(new ObjectStatusListHolder(value));
    }

    public static ObjectStatus[] extract(Any any) {
        // For the broker's own Any subclass the value comes out through a fresh holder; any other
        // Any is decoded by running read() over its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ObjectStatusListHolder holder = new ObjectStatusListHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).
                    extract_Streamable((ObjectStatusListHolder)holder);
            return holder.value;
        } else {
            return read(any.create_input_stream());
        }
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() {
        // Double-checked lazy init: the outer check avoids locking once the TypeCode exists, and
        // the inner check stops two threads from both building it. The lock is the TypeCode Class
        // object, which every helper's type() in this package also locks.
        if (_type == null) {
            Class cls = typeCodeClass;
            if (cls == null) {
                typeCodeClass = cls =
                        classForName("org.omg.CORBA.TypeCode");
            }
            synchronized (cls) {
                if (_type == null) {
                    //Add aliased name to outermost TC
                      TypeCode _tmp0type =
                      _orb().create_sequence_tc( 0, ObjectStatusHelper.type());
                    _type = _orb().create_alias_tc( id(),
                                                    "ObjectStatusList",
                                                    _tmp0type);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return _id;
    }

    private static final String _id =
            "IDL:mivotro.com/Activation/ObjectStatusList:1.0";

    public static final ObjectStatus[] EMPTY_LIST = new ObjectStatus[0];

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so type()
     * needs no throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
