/*
 * CORBA user exception with no fields, whose message is its repository id plus an optional reason.
 */
package org.omg.DsLogAdmin;

final public class InvalidTimeInterval extends org.omg.CORBA.UserException {

    public InvalidTimeInterval() {
        super(InvalidTimeIntervalHelper.id());
    }

    public InvalidTimeInterval(String reason) {
        super(InvalidTimeIntervalHelper.id() + ' ' + reason);
    }
}
