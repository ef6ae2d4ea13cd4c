/*
 * Two-valued IDL enum mapped as a class with one shared instance per value. from_int maps a wire
 * number to PUSH_EVENT (0) or PULL_EVENT (1) and throws BAD_PARAM for any other number, and
 * toString gives the constant's name.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectDeliveryScheme
    implements org.omg.CORBA.portable.IDLEntity
{
    private int __value;
    public static final int _PUSH_EVENT = 0;
    public static final int _PULL_EVENT = 1;
    public static final SubjectDeliveryScheme PUSH_EVENT = new SubjectDeliveryScheme(_PUSH_EVENT);
    public static final SubjectDeliveryScheme PULL_EVENT = new SubjectDeliveryScheme(_PULL_EVENT);

    public int value() {
        return __value;
    }

    /**
     * Example: from_int(1) returns the shared PULL_EVENT object, while from_int(2) throws
     * BAD_PARAM.
     */
    public static SubjectDeliveryScheme from_int(int value) {
        switch (value) {
        case _PUSH_EVENT: return PUSH_EVENT;
        case _PULL_EVENT: return PULL_EVENT;
        default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    protected SubjectDeliveryScheme(int value) {
        __value = value;
    }

    /**
     * Return the IDL constant name 
     */
    public String toString() {
        switch (__value) {
        case _PUSH_EVENT: return "PUSH_EVENT";
        case _PULL_EVENT: return "PULL_EVENT";
        default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    /**
     * Compares the given object to this enum value.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof SubjectDeliveryScheme)) return false;
        // Equality is by number, so any instance holding 1 equals PULL_EVENT even when it is a
        // different object.
        return __value == ((SubjectDeliveryScheme)obj).value();
    }
}
