/*
 * Marshals PropertySeq, an IDL alias of the standard NameValuePair sequence, by handing reads and
 * writes to NameValuePairSeqHelper while supplying its own repository id and alias type code.
 * insert tags an Any with the alias type and stores a PropertySeqHolder. extract either fills a
 * holder through the vendor Any or decodes the sequence from the Any's input stream. The alias
 * TypeCode is built on first use and then cached.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.NameValuePairSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final  class PropertySeqHelper  {
    

    public static final NameValuePair[] EMPTY_LIST = new NameValuePair[0];
    
    private static TypeCode _type;
    private static boolean _initializing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    public static NameValuePair[] read(org.omg.CORBA.portable.InputStream in) {
        return NameValuePairSeqHelper.read(in);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, 
                             NameValuePair[] value) {
        NameValuePairSeqHelper.write(out, value);
    }

    public static void insert(Any any, NameValuePair[] value) {
        // Sets the alias type code, the same one PropertySeqHolder._type returns.
        any.type(type());
        any.insert_Streamable(new PropertySeqHolder(value));
    }

    public static NameValuePair[] extract(Any any) {
        NameValuePair[] value;
        // A vendor Any can hand its value straight to a holder; any other Any is decoded by
        // reading a NameValuePair sequence from its stream, which assumes the Any holds one.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            PropertySeqHolder h = new PropertySeqHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
            value = h.value;
        } else {
            org.omg.CORBA.portable.InputStream in = any.create_input_stream();
            value = read(in);
        }
        return value;
    }                                

    public static TypeCode type() {
        // The unlocked test skips locking once the alias is cached; the test under the lock lets
        // only one caller build it. The monitor is the TypeCode Class object, the same Class every
        // helper here locks on.
        if (_type == null) {
            Class cls = typeCodeClass;
            if (cls == null) {
                cls = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = cls;
            }
            synchronized (cls) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _tmp = NameValuePairSeqHelper.type();
                    // Wraps the plain sequence type under this id and the name PropertySeq, using
                    // the singleton ORB returned by ORB.init().
                    _type = _orb().create_alias_tc(id(), "PropertySeq", _tmp);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/PropertySeq:1.0";
    }
    
    // TypeCode class, loaded by name on first use and used as the type() lock
    static Class typeCodeClass = null;
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
