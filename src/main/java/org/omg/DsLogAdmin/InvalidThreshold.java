/*
 * CORBA user exception with no fields, whose message is its repository id plus an optional reason.
 */
package org.omg.DsLogAdmin;

final public class InvalidThreshold extends org.omg.CORBA.UserException {

    public InvalidThreshold() {
        super(InvalidThresholdHelper.id());
    }

    public InvalidThreshold(String reason) {
        super(InvalidThresholdHelper.id() + ' ' + reason);
    }
}
