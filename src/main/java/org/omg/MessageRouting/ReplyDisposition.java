/*
 * Represents the two-valued ReplyDisposition enum as a class with the singleton constants TYPED
 * (0) and UNTYPED (1). from_int maps a wire integer back to the matching constant and raises
 * BAD_PARAM for any other value.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL definition of enum "ReplyDisposition"
 */

public final class ReplyDisposition implements org.omg.CORBA.portable.IDLEntity {
    private            int __value;

    public static final int _TYPED = 0;
    public static final int _UNTYPED = 1;

    public static final ReplyDisposition TYPED = new ReplyDisposition(_TYPED);
    public static final ReplyDisposition UNTYPED = new ReplyDisposition(_UNTYPED);

    public int value() {
        return __value;
    }

    /**
     * Returns the shared constants, so instances can be compared with ==. Example: from_int(2)
     * throws BAD_PARAM.
     */
    public static ReplyDisposition from_int(int value) {
        switch (value) {
        case 0:
            return TYPED;
        case 1:
            return UNTYPED;
        }//switch

        org.omg.CORBA.BAD_PARAM ex = new org.omg.CORBA.BAD_PARAM();
        throw ex;
    }

    protected ReplyDisposition (int value) {
        __value = value;
    }
} // enum ReplyDisposition
