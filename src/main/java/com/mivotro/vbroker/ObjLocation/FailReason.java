/*
 * Enum-style type with five fixed shared instances, one per failure reason, each holding its int
 * code from 0 through 4. from_int maps a code to its shared instance, and toString maps a code
 * back to its name; both throw BAD_PARAM for any other code. The constructor is protected, so
 * further instances can only come from this package or from subclasses.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class FailReason  implements IDLEntity{

    private int __value;
    public static final int _NO_AGENT_AVAILABLE = 0;
    public static final int _INVALID_REPOSITORY_ID = 1;
    public static final int _INVALID_OBJECT_NAME = 2;
    public static final int _NO_SUCH_TRIGGER = 3;
    public static final int _AGENT_ERROR = 4;

    public static final FailReason NO_AGENT_AVAILABLE = new FailReason(_NO_AGENT_AVAILABLE);
    public static final FailReason INVALID_REPOSITORY_ID = new FailReason(_INVALID_REPOSITORY_ID);
    public static final FailReason INVALID_OBJECT_NAME = new FailReason(_INVALID_OBJECT_NAME);
    public static final FailReason NO_SUCH_TRIGGER = new FailReason(_NO_SUCH_TRIGGER);
    public static final FailReason AGENT_ERROR = new FailReason(_AGENT_ERROR);

    public int value() {
        return __value;
    }

    /**
     * Returns the shared constants. For example, 3 yields NO_SUCH_TRIGGER, and 5 or -1 throws
     * BAD_PARAM.
     */
    public static FailReason from_int(int value) {
        switch (value) {
            case 0:
                return NO_AGENT_AVAILABLE;
            case 1:
                return INVALID_REPOSITORY_ID;
            case 2:
                return INVALID_OBJECT_NAME;
            case 3:
                return NO_SUCH_TRIGGER;
            case 4:
                return AGENT_ERROR;
            default:
                throw new BAD_PARAM();
        }
    }

    /**
     * Names match the constant names exactly, in the same order as the member names of the enum
     * TypeCode.
     */
    public String toString() {
        switch (__value) {
            case _NO_AGENT_AVAILABLE:
                return "NO_AGENT_AVAILABLE";
            case _INVALID_REPOSITORY_ID:
                return "INVALID_REPOSITORY_ID";
            case _INVALID_OBJECT_NAME:
                return "INVALID_OBJECT_NAME";
            case _NO_SUCH_TRIGGER:
                return "NO_SUCH_TRIGGER";
            case _AGENT_ERROR:
                return "AGENT_ERROR";
            default:
                throw new BAD_PARAM();
        }
    }

    protected FailReason(int value) {
        __value = value;
    }

    /**
     * Compares codes rather than identity, so two instances with the same code are equal.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (o instanceof FailReason)
            return (__value == ((FailReason) o).__value);

        return false;
    }
}
