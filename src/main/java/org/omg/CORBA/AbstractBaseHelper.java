package org.omg.CORBA;

/**
 * Helper for CORBA::AbstractBase, the base of all abstract interfaces. A value of it is either an
 * object reference or a valuetype, held as a java.lang.Object and marshalled as an abstract
 * interface (a boolean discriminator, then the reference or the value).
 */
public final class AbstractBaseHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static java.lang.Object read (org.omg.CORBA.portable.InputStream istream) {
        // Abstract interfaces can only be read through the CORBA 2.3 stream API.
        if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        return ((org.omg.CORBA_2_3.portable.InputStream)istream).read_abstract_interface();
    }

    /**
     * Writing needs the CORBA 2.3 stream API just as reading does; any other stream is rejected
     * with BAD_PARAM before anything is written.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object what) {
        if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        ((org.omg.CORBA_2_3.portable.OutputStream)ostream).write_abstract_interface(what);
    }

    /**
     * The value is marshalled into the Any's own stream and read back with the AbstractBase
     * TypeCode; a null value becomes a nil reference.
     */
    public static void insert (org.omg.CORBA.Any a, java.lang.Object obj) {
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        write(os, obj);
        a.read_value(os.create_input_stream(), type());
    }

    public static java.lang.Object extract (org.omg.CORBA.Any a) {
        // Only the TypeCode kind is checked, not the repository id, so any Any holding an abstract
        // interface is accepted.
        if (a.type().kind().value() != TCKind._tk_abstract_interface)
            throw new org.omg.CORBA.BAD_OPERATION("Any does not hold an abstract interface");
        return read(a.create_input_stream());
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;

    /**
     * Built lazily once; the second null check inside the lock on the TypeCode class object keeps
     * concurrent first calls from asking the ORB twice.
     */
    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    _type = _orb().create_abstract_interface_tc(id(), "AbstractBase");
                }
            }
        }
        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/AbstractBase:1.0";
    }

    static Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        }
        catch (java.lang.ClassNotFoundException e) {
            // A missing TypeCode class is turned into an Error, so type() needs no checked
            // exception in its signature.
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
