/*
 * Enum-style type for four subject address schemes, each a singleton carrying an int code from 0
 * to 3. from_int maps a code back to its singleton, value returns the code, and toString returns
 * the constant's name. A code outside 0 to 3 makes from_int and toString throw BAD_PARAM. equals
 * compares codes, so an instance built through the protected constructor with the same code equals
 * the singleton.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectAddressScheme implements org.omg.CORBA.portable.IDLEntity {
    /**
     * The int code fixed at construction; from_int, toString and equals all switch or compare on
     * it.
     */
    private int __value;
    public static final int _SUBSCRIBE_ADMIN_ADDR = 0;
    public static final int _PUBLISH_ADMIN_ADDR = 1;
    public static final int _CHANNEL_ADDR = 2;
    public static final int _SUBJECT_ADDR = 3;
    public static final SubjectAddressScheme SUBSCRIBE_ADMIN_ADDR = new SubjectAddressScheme(_SUBSCRIBE_ADMIN_ADDR);
    public static final SubjectAddressScheme PUBLISH_ADMIN_ADDR = new SubjectAddressScheme(_PUBLISH_ADMIN_ADDR);
    public static final SubjectAddressScheme CHANNEL_ADDR = new SubjectAddressScheme(_CHANNEL_ADDR);
    public static final SubjectAddressScheme SUBJECT_ADDR = new SubjectAddressScheme(_SUBJECT_ADDR);
    protected SubjectAddressScheme(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Example: from_int(2) returns CHANNEL_ADDR, the same instance each time, so == works on
     * values obtained here; from_int(4) or from_int(-1) throws BAD_PARAM.
     */
    public static SubjectAddressScheme from_int(int value) {
        switch (value) {
        case _SUBSCRIBE_ADMIN_ADDR:    return SUBSCRIBE_ADMIN_ADDR;
        case _PUBLISH_ADMIN_ADDR:    return PUBLISH_ADMIN_ADDR;
        case _CHANNEL_ADDR:    return CHANNEL_ADDR;
        case _SUBJECT_ADDR:    return SUBJECT_ADDR;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

    /**
     * Only an instance built through the protected constructor with a code outside 0 to 3 reaches
     * the throw below.
     */
    public String toString() {
        switch (__value) {
        case _SUBSCRIBE_ADMIN_ADDR: return "SUBSCRIBE_ADMIN_ADDR";
        case _PUBLISH_ADMIN_ADDR: return "PUBLISH_ADMIN_ADDR";
        case _CHANNEL_ADDR: return "CHANNEL_ADDR";
        case _SUBJECT_ADDR: return "SUBJECT_ADDR";
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

    /**
     * Two instances with the same code are equal even when they are different objects; null and
     * other types are never equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof SubjectAddressScheme)
            return __value == ((SubjectAddressScheme) obj).__value;
        return false;
    }
}
