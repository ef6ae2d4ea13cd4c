/*
 * Marshals PublishSubscribeDesc, an alias of the standard octet sequence held as a Java byte
 * array. read and write go through OctetSequenceHelper, so the wire form is a plain sequence of
 * octets. insert and extract move the array in and out of an Any through
 * PublishSubscribeDescHolder. type lazily builds and caches the alias TypeCode, which
 * PublishDescHelper in turn uses as the base of its own alias.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;

public final class PublishSubscribeDescHelper {
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    public final static byte EMPTY_LIST[] = {};
    private static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static byte [] read(org.omg.CORBA.portable.InputStream input) {
        // Decodes a CORBA octet sequence; a sequence of length zero yields a zero-length array.
        return org.omg.CORBA.OctetSequenceHelper.read(input); 
    } 

    public static void write(org.omg.CORBA.portable.OutputStream output, byte [] value) {
        org.omg.CORBA.OctetSequenceHelper.write(output,value); 
    } 

    public static void insert(org.omg.CORBA.Any any, byte [] value) {
        any.type(PublishSubscribeDescHelper.type());
        any.insert_Streamable(new PublishSubscribeDescHolder(value));
    }

    public static byte [] extract(org.omg.CORBA.Any any) {
        // Starting value of extract's result; both branches below overwrite it.
        byte []value = EMPTY_LIST;
        // Customized extract allows the Any Streamables to be used
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            PublishSubscribeDescHolder _h = new PublishSubscribeDescHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_h);
            value = _h.value;
        } else
            value = PublishSubscribeDescHelper.read(any.create_input_stream());
        return value;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class theClass;
            if (typeCodeClass == null) {
                typeCodeClass = loadClass("org.omg.CORBA.TypeCode");
                theClass = typeCodeClass;
            } else
                theClass = typeCodeClass;
            // The check is repeated under the lock so that only the first of several racing
            // callers creates the TypeCode.
            synchronized (theClass) {
                if (_type == null) {
                    // The alias ties this repository ID and the name PublishSubscribeDesc to the
                    // standard octet-sequence layout.
                    org.omg.CORBA.TypeCode _s = org.omg.CORBA. OctetSequenceHelper.type(); 
                    _type = _orb().create_alias_tc(PublishSubscribeDescHelper.id(),"PublishSubscribeDesc",_s);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/PublishSubscribeDesc:1.0";
    }

     /**
      * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, keeping its message.
      */
     static Class loadClass(String className) {
       try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
       }
   }
    static Class typeCodeClass;
}
