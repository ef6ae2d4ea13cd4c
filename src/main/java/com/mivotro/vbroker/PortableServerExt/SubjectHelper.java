/*
 * Marshals Subject, an IDL alias for a plain object reference, through the stream and Any
 * object-reference calls. It also supplies an alias TypeCode over the primitive tk_objref, built
 * on first use and then cached.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class SubjectHelper
{

    private static ORB _orb() {
        return ORB.init();
    }

    public static org.omg.CORBA.Object read(org.omg.CORBA.portable.InputStream istream) {
        return istream.read_Object();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             org.omg.CORBA.Object value)
    {
        ostream.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any,
                              org.omg.CORBA.Object value)
    {
        // The Any is tagged with the Subject alias TypeCode first and only then receives the
        // reference.
        any.type(type());
        any.insert_Object(value);
    }

    public static org.omg.CORBA.Object extract(org.omg.CORBA.Any any) {
        return any.extract_Object();
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass = null;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Creates the TypeCode lazily, checking for null a second time inside a lock on the TypeCode
     * Class object, and returns the cached instance on every later call.
     */
    public static TypeCode type() {
        if (_type == null) {
            Class clazz;
            if (typeCodeClass == null) {
                typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            }
            clazz = typeCodeClass;
            synchronized (clazz) {
                if (_type == null) {
                           
                    // The alias wraps the ORB's primitive objref TypeCode under id() and the name
                    // Subject, so the resulting TypeCode has kind tk_alias.
                    TypeCode aType = _orb().get_primitive_tc(TCKind.tk_objref);
                    _type = _orb().create_alias_tc(com.mivotro.vbroker.PortableServerExt.SubjectHelper.id(), "Subject", aType);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/Subject:1.0";
    }


}
