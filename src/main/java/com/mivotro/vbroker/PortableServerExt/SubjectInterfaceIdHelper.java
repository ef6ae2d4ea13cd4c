/*
 * Marshals SubjectInterfaceId, an IDL alias for string, as a plain CORBA string on streams and in
 * Any values. It also supplies an alias TypeCode over tk_string, built on first use and then
 * cached.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class SubjectInterfaceIdHelper
{

    private static ORB _orb() {
        return ORB.init();
    }

    public static String read(org.omg.CORBA.portable.InputStream istream) {
        return istream.read_string();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             String value)
    {
        ostream.write_string(value);
    }

    public static void insert(org.omg.CORBA.Any any,
                              String value)
    {
        // The Any is tagged with the SubjectInterfaceId alias TypeCode before the string is
        // inserted.
        any.type(type());
        any.insert_string(value);
    }

    public static String extract(org.omg.CORBA.Any any) {
        return any.extract_string();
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
     * Creates the TypeCode lazily, checking for null again under a lock on the TypeCode Class
     * object, so concurrent first calls build it only once.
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
                           
                    // The alias wraps the primitive string TypeCode, so the wire form is an
                    // ordinary string and only the TypeCode carries the alias name.
                    TypeCode aType = _orb().get_primitive_tc(TCKind.tk_string);
                    _type = _orb().create_alias_tc(com.mivotro.vbroker.PortableServerExt.SubjectInterfaceIdHelper.id(), "SubjectInterfaceId", aType);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/SubjectInterfaceId:1.0";
    }


}
