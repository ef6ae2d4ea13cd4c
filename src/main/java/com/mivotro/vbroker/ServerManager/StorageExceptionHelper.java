/*
 * Provides static marshalling support for StorageException. read and write put the repository id,
 * then the reason string, on a CORBA stream. insert and extract move the exception in and out of
 * an Any through StorageExceptionHolder. type lazily builds the exception TypeCode with a single
 * string member named reason.
 */
package com.mivotro.vbroker.ServerManager;

public final class StorageExceptionHelper {
    private static org.omg.CORBA.TypeCode _type;

    /**
     * ORB.init() with no arguments returns the singleton ORB, which is used here only as a
     * TypeCode factory.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static StorageException read(org.omg.CORBA.portable.InputStream i) {
        // The id must come first; any other leading string raises MARSHAL before the reason is
        // read.
        if (!i.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

        StorageException value = new StorageException();
        value.reason = i.read_string();

        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream o,
                             StorageException val) {
        o.write_string(id());
        // Must mirror read: the id first, then the reason.
        o.write_string(val.reason);
    }

    public static void insert(org.omg.CORBA.Any a, StorageException value) {
        a.insert_Streamable(new StorageExceptionHolder(value));
    }

    public static StorageException extract(org.omg.CORBA.Any a) {
        StorageException value = null;

        // The ORB's own Any class can hand over the Streamable directly. Any other Any
        // implementation is decoded from its input stream through read.
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            StorageExceptionHolder h = new StorageExceptionHolder();
            ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(h);
            value = h.value;
        } else
            value = read(a.create_input_stream());

        return value;
    }

    private static boolean _initializing;

    static Class typeCodeClass;

    /**
     * Double-checked lazy initialisation that locks on the TypeCode Class object, so concurrent
     * first calls build the TypeCode only once.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class clazz;
            if (typeCodeClass == null) {
                clazz = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = clazz;
            } else
                clazz = typeCodeClass;

            synchronized (clazz) {
                if (_type == null) {

                    org.omg.CORBA.StructMember[] _members =
                            new org.omg.CORBA.StructMember[1];
                    _members[0] = new org.omg.CORBA.StructMember();

                    _members[0].name = "reason";

                    _members[0].type =
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);

                    _type = _orb().create_exception_tc(id(), "StorageException",
                            _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/StorageException:1.0";
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so type() needs no throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
