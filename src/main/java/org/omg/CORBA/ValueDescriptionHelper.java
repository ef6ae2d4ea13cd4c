package org.omg.CORBA;

/**
 * Marshals ValueDescription in declaration order, as the CORBA 2.4 interface repository does.
 */
public final class ValueDescriptionHelper {
    /**
     * Built once by type() and shared by every caller afterwards. read and write must keep the
     * member order that type() lists.
     */
    private static org.omg.CORBA.TypeCode _type;
    /**
     * True only while type() is building _type. A nested call on the same thread can then tell
     * that it is inside its own construction.
     */
    private static boolean _initializing;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * Reads the ten fields in the order of the struct members in type(). Any reorder here must
     * also be made in write and in type(), or the fields after the change will be misread.
     */
    public static org.omg.CORBA.ValueDescription read(org.omg.CORBA.portable.InputStream in) {
        org.omg.CORBA.ValueDescription result = new org.omg.CORBA.ValueDescription();
        result.name = in.read_string();
        result.id = in.read_string();
        result.is_abstract = in.read_boolean();
        result.is_custom = in.read_boolean();
        result.defined_in = in.read_string();
        result.version = in.read_string();
        result.supported_interfaces = org.omg.CORBA.RepositoryIdSeqHelper.read(in);
        result.abstract_base_values = org.omg.CORBA.RepositoryIdSeqHelper.read(in);
        result.is_truncatable = in.read_boolean();
        result.base_value = in.read_string();
        return result;
    }
    /**
     * Writes the fields in exactly the order read expects. Both sequence fields go through
     * RepositoryIdSeqHelper.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.ValueDescription s) {
        out.write_string(s.name);
        out.write_string(s.id);
        out.write_boolean(s.is_abstract);
        out.write_boolean(s.is_custom);
        out.write_string(s.defined_in);
        out.write_string(s.version);
        org.omg.CORBA.RepositoryIdSeqHelper.write(out, s.supported_interfaces);
        org.omg.CORBA.RepositoryIdSeqHelper.write(out, s.abstract_base_values);
        out.write_boolean(s.is_truncatable);
        out.write_string(s.base_value);
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.ValueDescription that) {
        // The value is marshalled first and then loaded back into the Any together with its
        // TypeCode, so the Any holds both the value and its type.
        org.omg.CORBA.portable.OutputStream os = a.create_output_stream();
        write(os, that);
        a.read_value(os.create_input_stream(), type());
    }
    public static org.omg.CORBA.ValueDescription extract(org.omg.CORBA.Any a) {
        // Reads from the Any's own stream in the same field order that write uses.
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Java monitors are reentrant, so a nested call to this type() on the same thread gets
            // past this lock and reaches the _initializing check.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // A call made while construction is under way gets a recursive TypeCode that
                    // names this id, instead of recursing without end.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.TypeCode _boolean = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
                    // One member per field, listed in wire order.
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[10];
                    _members[0] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.IdentifierHelper.type(), null);
                    _members[1] = new org.omg.CORBA.StructMember("id", org.omg.CORBA.RepositoryIdHelper.type(), null);
                    _members[2] = new org.omg.CORBA.StructMember("is_abstract", _boolean, null);
                    _members[3] = new org.omg.CORBA.StructMember("is_custom", _boolean, null);
                    _members[4] = new org.omg.CORBA.StructMember("defined_in", org.omg.CORBA.RepositoryIdHelper.type(), null);
                    _members[5] = new org.omg.CORBA.StructMember("version", org.omg.CORBA.VersionSpecHelper.type(), null);
                    _members[6] = new org.omg.CORBA.StructMember("supported_interfaces", org.omg.CORBA.RepositoryIdSeqHelper.type(), null);
                    _members[7] = new org.omg.CORBA.StructMember("abstract_base_values", org.omg.CORBA.RepositoryIdSeqHelper.type(), null);
                    _members[8] = new org.omg.CORBA.StructMember("is_truncatable", _boolean, null);
                    _members[9] = new org.omg.CORBA.StructMember("base_value", org.omg.CORBA.RepositoryIdHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "ValueDescription", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:omg.org/CORBA/ValueDescription:1.0";
    }
}
