/*
 * CORBA user exception with no fields, whose message begins with its repository id.
 */
package org.omg.DsLogAdmin;

final public class InvalidTime extends org.omg.CORBA.UserException {

    public InvalidTime() {
        super(InvalidTimeHelper.id());
    }

    public InvalidTime(String reason) {
        super(InvalidTimeHelper.id() + ' ' + reason);
    }
}
