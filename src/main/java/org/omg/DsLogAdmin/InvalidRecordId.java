/*
 * CORBA user exception with no fields, whose message is its repository id plus an optional reason.
 */
package org.omg.DsLogAdmin;

final public class InvalidRecordId extends org.omg.CORBA.UserException {

    public InvalidRecordId() {
        super(InvalidRecordIdHelper.id());
    }

    public InvalidRecordId(String reason) {
        super(InvalidRecordIdHelper.id() + ' ' + reason);
    }
}
