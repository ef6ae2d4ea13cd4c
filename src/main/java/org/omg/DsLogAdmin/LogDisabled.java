/*
 * CORBA user exception with no fields, whose message begins with its repository id.
 */
package org.omg.DsLogAdmin;

final public class LogDisabled extends org.omg.CORBA.UserException {

    public LogDisabled() {
        super(LogDisabledHelper.id());
    }

    public LogDisabled(String reason) {
        super(LogDisabledHelper.id() + ' ' + reason);
    }
}
