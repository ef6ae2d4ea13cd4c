/*
 * Marshals a sequence of ComponentValue objects as a CDR long length followed by each element
 * through ComponentValueHelper. The TypeCode is an alias over an unbounded sequence of the element
 * TypeCode, built lazily under the lock shared with the element helper. insert and extract pass
 * the array through ComponentValueListHolder; extract falls back to reading the Any's stream when
 * the Any is not the vendor implementation.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ComponentValueListHelper {
    private static ORB _orb() {
        return ORB.init();
    }
    /**
     * Shared zero-length result that read returns for every empty sequence, so callers do not get
     * a distinct array for each empty read.
     */
    final public static ComponentValue[] EMPTY_LIST = new ComponentValue[0];

    public static ComponentValue[] read(InputStream in) {
        int size = in.read_long();
        ComponentValue[] value = null;

        // A negative length, for example -1, is rejected with MARSHAL before any element is read.
        if(size < 0) {
            throw new MARSHAL("Invalid sequence length: " + size);
        }

        if(size != 0) {
            ArrayList list = new ArrayList();
            for(int i = 0; i < size; ++i) {
                list.add(ComponentValueHelper.read(in));
            }
            // Copying into an array created as ComponentValue[] is what lets the cast succeed.
            value = (ComponentValue[]) list.toArray(new ComponentValue[list.size()]);
        }
        else {
            value = EMPTY_LIST; // use already created empty list object
        }
        return value;
    }

    public static void write(OutputStream out,
                             ComponentValue[] value) {

        // A null array is refused with BAD_PARAM instead of being sent as an empty sequence.
        if(value == null) {
            throw new BAD_PARAM("Null parameter");
        }
        out.write_long(value.length);
        for(int i = 0; i < value.length; ++i) {
            ComponentValueHelper.write(out, value[i]);
        }

    }

    public static void insert(Any a, ComponentValue[] val) {
        a.type(type());
        a.insert_Streamable(new
                ComponentValueListHolder(val));
    }

    public static ComponentValue[] extract(Any a) {
        ComponentValue[] v = null;
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {
            ComponentValueListHolder h = new
                    ComponentValueListHolder();
            ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(h);
            v = h.value;
        }
        else {
            // Other Any implementations expose their content only as a stream, so the sequence is
            // decoded from it directly.
            v = ComponentValueListHelper.read(a.create_input_stream());
        }

        return v;
    }

    private static TypeCode _type;

    public static TypeCode type() {

        if(_type == null) {
            Class a = typeCodeClass == null ?
                    (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;

            synchronized (a) {
                if(_type == null) {
                    // Calls ComponentValueHelper.type() while holding the same TypeCode-class
                    // monitor, which does not deadlock because Java monitors are reentrant; bound
                    // 0 makes the sequence unbounded.
                    TypeCode contType = ComponentValueHelper.type();
                    TypeCode itemType = _orb().create_sequence_tc(0, contType);
                    _type = _orb().create_alias_tc(id(), "ComponentValueList", itemType);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/ComponentValueList:1.0";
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
