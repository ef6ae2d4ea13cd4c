/*
 * User exception carrying a FailReason. Its repository id, taken from FailHelper, is the base
 * message, and FailHelper puts it on the wire as that id followed by the reason.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.UserException;

public final class Fail  extends UserException{

    public FailReason reason;

    public Fail() {
        super(FailHelper.id());
    }

    public Fail(FailReason _reason) {
        this();
        reason = _reason;
    }

    /**
     * The message is the repository id, a space, and then the given text; the second argument sets
     * the reason.
     */
    public Fail(String _reason, FailReason reason) {
        super(FailHelper.id() + ' ' + _reason);
        this.reason = reason;
    }

    public String toString() {
        StringBuffer result = new StringBuffer("exception com.mivotro.vbroker.ObjLocation.Fail {");

        result.append("\n");
        result.append("com.mivotro.vbroker.ObjLocation.FailReason reason=");
        result.append(reason);
        result.append("\n");
        result.append("}");

        return result.toString();
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (o instanceof Fail) {
            boolean _ret = true;

            Fail tIn = (Fail) o;

            // Equality depends only on reason: two nulls match, and two non-null reasons are
            // compared by their int code.
            _ret = (reason == tIn.reason ||
                        ((reason != null && tIn.reason != null &&
                            reason.equals(tIn.reason))));

            return _ret;
        }

        return false;
    }
}
