package com.mivotro.vbroker.naming;

/**
 * Raised when an in-process naming service cannot be set up; an out-of-process service exits
 * instead.
 */
public class CannotStartException extends Exception {

    /**
     * Carries no message or cause, so report the details before throwing it.
     */
    public CannotStartException() {
        super();
    }
}
