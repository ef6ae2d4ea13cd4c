/*
 * Marshals the extended DefinitionKind to and from streams and Any values, and lazily builds an
 * enum type code that includes the two extra kinds. read and extract decode through the local
 * from_int, so values 24 and 25 come back as the extended singletons.
 */
package com.mivotro.vbroker.CORBA;

public final class DefinitionKindHelper {
    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    //
    // read org.omg.CORBA.DefinitionKind from Stream
    public static org.omg.CORBA.DefinitionKind read(org.omg.CORBA.portable.InputStream istream) {
        // The enum travels as a 32-bit long holding its ordinal. Decoding it here rather than
        // through the standard helper is what lets 24 and 25 resolve.
        return DefinitionKind.from_int(istream.read_long());
    }

    //
    // write org.omg.CORBA.DefinitionKind into stream
    public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.DefinitionKind defkind) {
        ostream.write_long(defkind.value());
    }

    //
    // Insert obj into an Any.
    public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.DefinitionKind obj) {
        // This package's Any takes the ordinal directly, along with this helper's type code. Any
        // other Any is filled by writing through the standard helper and reading the result back
        // with the standard type code.
        if (a instanceof Any) {
            ((Any)a).insert_enum(obj.value(), type());
        }
        else {
            org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
            org.omg.CORBA.DefinitionKindHelper.write(out, obj);
            a.read_value(out.create_input_stream(), org.omg.CORBA.DefinitionKindHelper.type());
        }
    }

    //
    // Extract a org.omg.CORBA.DefinitionKind from the given Any.
    public static org.omg.CORBA.DefinitionKind extract (org.omg.CORBA.Any a) {
        org.omg.CORBA.DefinitionKind result;

        if (a instanceof Any) {
            result = DefinitionKind.from_int(((Any)a).extract_enum(type()));
        }
        else {
            result = org.omg.CORBA.DefinitionKindHelper.read(a.create_input_stream());
        }

        return result;
    }

    static Class typeCodeClass;

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            // The TypeCode Class object is cached on first use and serves only as the lock for the
            // check, lock and recheck sequence below, so the type code is built once.
            Class cls = typeCodeClass==null
                        ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                        : typeCodeClass;

            synchronized(cls) {
                if (_type == null) {
                    // Array order fixes each name's ordinal, so entry 24 must stay
                    // dk_AbstractInterface and entry 25 must stay dk_LocalInterface to match the
                    // int constants in DefinitionKind.
                    String names[] = {
                        "dk_none", "dk_all", "dk_Attribute", "dk_Constant", "dk_Exception",
                        "dk_Interface", "dk_Module", "dk_Operation", "dk_Typedef", "dk_Alias",
                        "dk_Struct", "dk_Union", "dk_Enum", "dk_Primitive", "dk_String",
                        "dk_Sequence", "dk_Array", "dk_Repository", "dk_Wstring",
                        "dk_Fixed", "dk_Value", "dk_ValueBox", "dk_ValueMember", "dk_Native",
                        "dk_AbstractInterface", "dk_LocalInterface"
                    };

                    _type = _orb().create_enum_tc(id(), "DefinitionKind", names);
                }
            }
        }

        return _type;
    }

    public static String id () {
        return "IDL:omg.org/CORBA/DefinitionKind:1.0";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage());
        }
    }
}
