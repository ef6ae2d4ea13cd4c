package com.mivotro.vbroker.activationImpl;

/**
 * Raised when oadutil is given no command or an unknown one; the usage has already been printed.
 */
class InvalidProgram extends Exception {
    /**
     * Carries no message, since the usage text has already been printed.
     */
    InvalidProgram() {
	super();
    }
}
