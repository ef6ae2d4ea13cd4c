package org.omg.CORBA;

/**
 * Marshals Initializer in declaration order: the parameter list, then the name.
 */
public final class InitializerHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    /**
     * ORB.init() with no arguments returns the singleton ORB, which is used here only to build
     * TypeCodes.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * Fields are read in the order write emits them. Changing one side without the other misaligns
     * the stream.
     */
    public static org.omg.CORBA.Initializer read(org.omg.CORBA.portable.InputStream in) {
        org.omg.CORBA.Initializer result = new org.omg.CORBA.Initializer();
        result.members = org.omg.CORBA.StructMemberSeqHelper.read(in);
        result.name = in.read_string();
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Initializer s) {
        org.omg.CORBA.StructMemberSeqHelper.write(out, s.members);
        out.write_string(s.name);
    }
    /**
     * Writes the value to a scratch stream and reads it back into the Any under this type's
     * TypeCode.
     */
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.Initializer that) {
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        write(os, that);
        a.read_value(os.create_input_stream(), type());
    }
    /**
     * Reads straight from the Any's stream, without comparing its TypeCode to type().
     */
    public static org.omg.CORBA.Initializer extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Built once under the TypeCode class lock, the same lock the other helpers here use.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // A nested type() call for this id during construction gets a recursive
                    // placeholder instead of recursing endlessly.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
                    _members[0] = new org.omg.CORBA.StructMember(
                        "members",
                        org.omg.CORBA.StructMemberSeqHelper.type(),
                        null
                        );
                    _members[1] = new org.omg.CORBA.StructMember(
                        "name",
                        org.omg.CORBA.IdentifierHelper.type(),
                        null
                        );
                    // Member names and order must match read and write.
                    _type = _orb().create_struct_tc(id(), "Initializer", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:omg.org/CORBA/Initializer:1.0";
    }
}
