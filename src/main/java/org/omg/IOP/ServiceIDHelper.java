/*
 * Maps the ServiceID alias, an IDL unsigned long, onto a Java int for streams and Any values, and
 * lazily builds its alias TypeCode over tk_ulong. Reads and writes pass the 32 bits through
 * unchanged, so values above 2147483647 appear negative in Java.
 */
package org.omg.IOP;

public final class ServiceIDHelper
{
    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        return orb;
    }

    //
    // Data Fields
    //
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    public static int read(org.omg.CORBA.portable.InputStream in)
    {
        // No range check is made; the raw 32 bits become the int.
        int _value = in.read_ulong();
        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, int _value)
    {
        out.write_ulong(_value);
    }

    public static void insert(org.omg.CORBA.Any a, int _value)
    {
        // The Any is tagged with the ServiceID alias TypeCode before the primitive value is
        // stored.
        a.type(type());
        a.insert_ulong(_value);
    }

    public static int extract(org.omg.CORBA.Any a)
    {
        int _value = a.extract_ulong();
        return _value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // stall other threads to get the type

            Class _c = null;
            if (typeCodeClass == null) {
                _c = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = _c;
            } else {
                _c = typeCodeClass;
            }
            // Double-checked under the shared TypeCode Class lock, so concurrent first callers
            // build the alias only once.
            synchronized(_c) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode newType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
                    _type = _orb().create_alias_tc(id(), "ServiceID", newType);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/IOP_STD/ServiceID:1.0";
    }

    /**
     * Private hook
     */
    static Class typeCodeClass = null;

    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
