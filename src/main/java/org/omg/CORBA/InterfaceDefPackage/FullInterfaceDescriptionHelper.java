package org.omg.CORBA.InterfaceDefPackage;

/**
 * Marshals FullInterfaceDescription in declaration order, as the CORBA 2.4 interface repository
 * does.
 */
public final class FullInterfaceDescriptionHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * Eight fields are read in declaration order, which must match write and the TypeCode built in
     * type().
     */
    public static FullInterfaceDescription read(org.omg.CORBA.portable.InputStream in) {
        FullInterfaceDescription result = new FullInterfaceDescription();
        result.name = in.read_string();
        result.id = in.read_string();
        result.defined_in = in.read_string();
        result.version = in.read_string();
        result.operations = org.omg.CORBA.OpDescriptionSeqHelper.read(in);
        result.attributes = org.omg.CORBA.AttrDescriptionSeqHelper.read(in);
        result.base_interfaces = org.omg.CORBA.RepositoryIdSeqHelper.read(in);
        // The TypeCode comes last and is read by the stream's own reader, with no helper.
        result.type = in.read_TypeCode();
        return result;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, FullInterfaceDescription s) {
        out.write_string(s.name);
        out.write_string(s.id);
        out.write_string(s.defined_in);
        out.write_string(s.version);
        org.omg.CORBA.OpDescriptionSeqHelper.write(out, s.operations);
        org.omg.CORBA.AttrDescriptionSeqHelper.write(out, s.attributes);
        org.omg.CORBA.RepositoryIdSeqHelper.write(out, s.base_interfaces);
        out.write_TypeCode(s.type);
    }
    /**
     * Writes to a scratch stream, then loads the bytes into the Any under this struct's TypeCode.
     */
    public static void insert(org.omg.CORBA.Any a, FullInterfaceDescription that) {
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        write(os, that);
        a.read_value(os.create_input_stream(), type());
    }
    /**
     * Reads from the Any's stream without checking that it holds this struct.
     */
    public static FullInterfaceDescription extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Built once under the TypeCode class lock, shared with the other helpers.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // A nested type() request for this id during construction gets a recursive
                    // placeholder instead of recursing endlessly.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    // Eight members, in the same order as read and write.
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[8];
                    _members[0] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.IdentifierHelper.type(), null);
                    _members[1] = new org.omg.CORBA.StructMember("id", org.omg.CORBA.RepositoryIdHelper.type(), null);
                    _members[2] = new org.omg.CORBA.StructMember("defined_in", org.omg.CORBA.RepositoryIdHelper.type(), null);
                    _members[3] = new org.omg.CORBA.StructMember("version", org.omg.CORBA.VersionSpecHelper.type(), null);
                    _members[4] = new org.omg.CORBA.StructMember("operations", org.omg.CORBA.OpDescriptionSeqHelper.type(), null);
                    _members[5] = new org.omg.CORBA.StructMember("attributes", org.omg.CORBA.AttrDescriptionSeqHelper.type(), null);
                    _members[6] = new org.omg.CORBA.StructMember("base_interfaces", org.omg.CORBA.RepositoryIdSeqHelper.type(), null);
                    // The type member has no helper. Its TypeCode is the primitive tk_TypeCode.
                    _members[7] = new org.omg.CORBA.StructMember("type", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode), null);
                    _type = _orb().create_struct_tc(id(), "FullInterfaceDescription", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id() {
        // The id path includes InterfaceDef because the struct is declared inside that interface.
        return "IDL:omg.org/CORBA/InterfaceDef/FullInterfaceDescription:1.0";
    }
}
