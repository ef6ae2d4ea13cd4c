package com.mivotro.vbroker.compiler.ast;

/**
 * A basic type; _pkind is its CORBA PrimitiveKind value.
 */
public class PrimitiveNode extends Node implements Type {

    /**
     * Each value indexes NAMES; pk_objref is spelled Object there.
     */
    public static final int pk_null = 0;
    public static final int pk_void = 1;
    public static final int pk_short = 2;
    public static final int pk_long = 3;
    public static final int pk_ushort = 4;
    public static final int pk_ulong = 5;
    public static final int pk_float = 6;
    public static final int pk_double = 7;
    public static final int pk_boolean = 8;
    public static final int pk_char = 9;
    public static final int pk_octet = 10;
    public static final int pk_any = 11;
    public static final int pk_TypeCode = 12;
    public static final int pk_Principal = 13;
    public static final int pk_string = 14;
    public static final int pk_objref = 15;
    public static final int pk_longlong = 16;
    public static final int pk_ulonglong = 17;
    public static final int pk_longdouble = 18;
    public static final int pk_wchar = 19;
    public static final int pk_wstring = 20;
    public static final int pk_value_base = 21;

    /** The IDL spelling of each kind. */
    public static final String[] NAMES = { "null", "void", "short", "long", "unsigned short", "unsigned long",
        "float", "double", "boolean", "char", "octet", "any", "TypeCode", "Principal", "string", "Object",
        "long long", "unsigned long long", "long double", "wchar", "wstring", "ValueBase" };

    public int _pkind;

    public PrimitiveNode(RepositoryNode repository) {
        super(repository, PRIMITIVE);
    }

    public Type trueType() {
        return this;
    }

    /** Whether an integer value is in the range of an integer kind. */
    public static boolean fits(int pkind, long v) {
        // For example, fits(pk_short, 32768) is false, fits(pk_ushort, 65535) is true and
        // fits(pk_ushort, -1) is false.
        switch (pkind) {
        case pk_short:     return v >= Short.MIN_VALUE && v <= Short.MAX_VALUE;
        case pk_ushort:    return v >= 0 && v <= 0xffffL;
        case pk_long:      return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE;
        case pk_ulong:     return v >= 0 && v <= 0xffffffffL;
        case pk_octet:     return v >= 0 && v <= 0xffL;
        // Every long value passes for both 64-bit kinds.
        case pk_longlong:
        case pk_ulonglong: return true;
        // Non-integer kinds such as char, float or boolean never fit.
        default:           return false;
        }
    }

    /** A value as an IDL literal. */
    public static String format(Object value) {
        // Inside a char literal only the single quote is escaped as the quote character.
        if (value instanceof Character)
            return "'" + escape(((Character) value).charValue(), '\'') + "'";
        if (value instanceof String) {
            StringBuffer sb = new StringBuffer("\"");
            String s = (String) value;
            for (int i = 0; i < s.length(); i++)
                sb.append(escape(s.charAt(i), '"'));
            return sb.append('"').toString();
        }
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        if (value instanceof java.math.BigDecimal)
            return ((java.math.BigDecimal) value).toPlainString() + "d";
        // Integer and floating values print with their plain toString form.
        return String.valueOf(value);
    }

    private static String escape(char c, char quote) {
        switch (c) {
        // These cases are checked before the quote test, so a backslash is always doubled.
        case '\n': return "\\n";
        case '\t': return "\\t";
        case '\r': return "\\r";
        case '\\': return "\\\\";
        case '\0': return "\\0";
        default:
            if (c == quote)
                return "\\" + c;
            // Control characters and 0x7f to 0xff become \x with unpadded lowercase hex, e.g. 0x7
            // gives \x7.
            if (c < 0x20 || (c >= 0x7f && c <= 0xff))
                return "\\x" + Integer.toHexString(c);
            if (c > 0xff)
                return "\\u" + Integer.toHexString(c);
            return String.valueOf(c);
        }
    }
}
