/*
 * Four-valued IDL enum mapped as a class with one shared instance per value. from_int maps 0 to 3
 * onto TYPED_SUBJECT, UNTYPED_SUBJECT, STRUCTURED_SUBJECT and SEQUENCE_SUBJECT, and throws
 * BAD_PARAM for any other number. toString returns the constant name, and equals compares only the
 * number.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectInterfaceScheme
    implements org.omg.CORBA.portable.IDLEntity
{
    private int __value;
    public static final int _TYPED_SUBJECT = 0;
    public static final int _UNTYPED_SUBJECT = 1;
    public static final int _STRUCTURED_SUBJECT = 2;
    public static final int _SEQUENCE_SUBJECT = 3;
    public static final SubjectInterfaceScheme TYPED_SUBJECT = new SubjectInterfaceScheme(_TYPED_SUBJECT);
    public static final SubjectInterfaceScheme UNTYPED_SUBJECT = new SubjectInterfaceScheme(_UNTYPED_SUBJECT);
    public static final SubjectInterfaceScheme STRUCTURED_SUBJECT = new SubjectInterfaceScheme(_STRUCTURED_SUBJECT);
    public static final SubjectInterfaceScheme SEQUENCE_SUBJECT = new SubjectInterfaceScheme(_SEQUENCE_SUBJECT);

    public int value() {
        return __value;
    }

    /**
     * Example: from_int(2) returns the shared STRUCTURED_SUBJECT, while from_int(4) or
     * from_int(-1) throws BAD_PARAM.
     */
    public static SubjectInterfaceScheme from_int(int value) {
        switch (value) {
        case _TYPED_SUBJECT: return TYPED_SUBJECT;
        case _UNTYPED_SUBJECT: return UNTYPED_SUBJECT;
        case _STRUCTURED_SUBJECT: return STRUCTURED_SUBJECT;
        case _SEQUENCE_SUBJECT: return SEQUENCE_SUBJECT;
        default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    protected SubjectInterfaceScheme(int value) {
        __value = value;
    }

    /**
     * Return the IDL constant name 
     */
    public String toString() {
        // The default branch throws BAD_PARAM, so an instance holding a number outside 0 to 3
        // cannot even be printed.
        switch (__value) {
        case _TYPED_SUBJECT: return "TYPED_SUBJECT";
        case _UNTYPED_SUBJECT: return "UNTYPED_SUBJECT";
        case _STRUCTURED_SUBJECT: return "STRUCTURED_SUBJECT";
        case _SEQUENCE_SUBJECT: return "SEQUENCE_SUBJECT";
        default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    /**
     * Compares the given object to this enum value.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof SubjectInterfaceScheme)) return false;
        // Two instances are equal when they hold the same number, even if they are different
        // objects.
        return __value == ((SubjectInterfaceScheme)obj).value();
    }
}
