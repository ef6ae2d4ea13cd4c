package com.mivotro.vbroker.CORBA;

/**
 * The TypeCode kinds as int constants (usable in switch labels) and as the matching
 * org.omg.CORBA.TCKind instances.
 */
public final class TCKind {
    /**
     * These numbers equal value() of the matching OMG instances and the kind numbers used on the
     * wire. Renumbering any of them breaks switch code and decoding.
     */
    public static final int _tk_null = 0;
    public static final int _tk_void = 1;
    public static final int _tk_short = 2;
    public static final int _tk_long = 3;
    public static final int _tk_ushort = 4;
    public static final int _tk_ulong = 5;
    public static final int _tk_float = 6;
    public static final int _tk_double = 7;
    public static final int _tk_boolean = 8;
    public static final int _tk_char = 9;
    public static final int _tk_octet = 10;
    public static final int _tk_any = 11;
    public static final int _tk_TypeCode = 12;
    public static final int _tk_Principal = 13;
    public static final int _tk_objref = 14;
    public static final int _tk_struct = 15;
    public static final int _tk_union = 16;
    public static final int _tk_enum = 17;
    public static final int _tk_string = 18;
    public static final int _tk_sequence = 19;
    public static final int _tk_array = 20;
    public static final int _tk_alias = 21;
    public static final int _tk_except = 22;
    public static final int _tk_longlong = 23;
    public static final int _tk_ulonglong = 24;
    public static final int _tk_longdouble = 25;
    public static final int _tk_wchar = 26;
    public static final int _tk_wstring = 27;
    public static final int _tk_fixed = 28;
    public static final int _tk_value = 29;
    public static final int _tk_value_box = 30;
    public static final int _tk_native = 31;
    public static final int _tk_abstract_interface = 32;
    /**
     * Kind 33 has no OMG constant in the list below; from_int supplies its instance.
     */
    public static final int _tk_local_interface = 33;

    /**
     * These are the OMG instances themselves, so comparing them against org.omg.CORBA.TCKind
     * values by identity works.
     */
    public static final org.omg.CORBA.TCKind tk_null = org.omg.CORBA.TCKind.tk_null;
    public static final org.omg.CORBA.TCKind tk_void = org.omg.CORBA.TCKind.tk_void;
    public static final org.omg.CORBA.TCKind tk_short = org.omg.CORBA.TCKind.tk_short;
    public static final org.omg.CORBA.TCKind tk_long = org.omg.CORBA.TCKind.tk_long;
    public static final org.omg.CORBA.TCKind tk_ushort = org.omg.CORBA.TCKind.tk_ushort;
    public static final org.omg.CORBA.TCKind tk_ulong = org.omg.CORBA.TCKind.tk_ulong;
    public static final org.omg.CORBA.TCKind tk_float = org.omg.CORBA.TCKind.tk_float;
    public static final org.omg.CORBA.TCKind tk_double = org.omg.CORBA.TCKind.tk_double;
    public static final org.omg.CORBA.TCKind tk_boolean = org.omg.CORBA.TCKind.tk_boolean;
    public static final org.omg.CORBA.TCKind tk_char = org.omg.CORBA.TCKind.tk_char;
    public static final org.omg.CORBA.TCKind tk_octet = org.omg.CORBA.TCKind.tk_octet;
    public static final org.omg.CORBA.TCKind tk_any = org.omg.CORBA.TCKind.tk_any;
    public static final org.omg.CORBA.TCKind tk_TypeCode = org.omg.CORBA.TCKind.tk_TypeCode;
    public static final org.omg.CORBA.TCKind tk_Principal = org.omg.CORBA.TCKind.tk_Principal;
    public static final org.omg.CORBA.TCKind tk_objref = org.omg.CORBA.TCKind.tk_objref;
    public static final org.omg.CORBA.TCKind tk_struct = org.omg.CORBA.TCKind.tk_struct;
    public static final org.omg.CORBA.TCKind tk_union = org.omg.CORBA.TCKind.tk_union;
    public static final org.omg.CORBA.TCKind tk_enum = org.omg.CORBA.TCKind.tk_enum;
    public static final org.omg.CORBA.TCKind tk_string = org.omg.CORBA.TCKind.tk_string;
    public static final org.omg.CORBA.TCKind tk_sequence = org.omg.CORBA.TCKind.tk_sequence;
    public static final org.omg.CORBA.TCKind tk_array = org.omg.CORBA.TCKind.tk_array;
    public static final org.omg.CORBA.TCKind tk_alias = org.omg.CORBA.TCKind.tk_alias;
    public static final org.omg.CORBA.TCKind tk_except = org.omg.CORBA.TCKind.tk_except;
    public static final org.omg.CORBA.TCKind tk_longlong = org.omg.CORBA.TCKind.tk_longlong;
    public static final org.omg.CORBA.TCKind tk_ulonglong = org.omg.CORBA.TCKind.tk_ulonglong;
    public static final org.omg.CORBA.TCKind tk_longdouble = org.omg.CORBA.TCKind.tk_longdouble;
    public static final org.omg.CORBA.TCKind tk_wchar = org.omg.CORBA.TCKind.tk_wchar;
    public static final org.omg.CORBA.TCKind tk_wstring = org.omg.CORBA.TCKind.tk_wstring;
    public static final org.omg.CORBA.TCKind tk_fixed = org.omg.CORBA.TCKind.tk_fixed;
    public static final org.omg.CORBA.TCKind tk_value = org.omg.CORBA.TCKind.tk_value;
    public static final org.omg.CORBA.TCKind tk_value_box = org.omg.CORBA.TCKind.tk_value_box;
    public static final org.omg.CORBA.TCKind tk_native = org.omg.CORBA.TCKind.tk_native;
    public static final org.omg.CORBA.TCKind tk_abstract_interface = org.omg.CORBA.TCKind.tk_abstract_interface;

    /**
     * The class holds only constants and from_int, so it is never instantiated.
     */
    private TCKind() {
    }

    /**
     * Kinds up to tk_abstract_interface come from the OMG class. The local interface kind, which
     * that class may not know, is built once here.
     */
    public static org.omg.CORBA.TCKind from_int(int value) {
        // The local interface kind is built on first request and then kept in _localInterface.
        if (value == _tk_local_interface) {
            if (_localInterface == null)
                _localInterface = new LocalInterfaceKind();
            return _localInterface;
        }
        // Every other value goes to the OMG from_int, which throws BAD_PARAM for a value it does
        // not know, such as 34.
        return org.omg.CORBA.TCKind.from_int(value);
    }

    /**
     * This field is null until kind 33 is first asked for.
     */
    private static org.omg.CORBA.TCKind _localInterface;

    /**
     * A subclass is needed because the OMG TCKind constructor is protected.
     */
    private static final class LocalInterfaceKind extends org.omg.CORBA.TCKind {
        LocalInterfaceKind() {
            super(_tk_local_interface);
        }
    }
}
